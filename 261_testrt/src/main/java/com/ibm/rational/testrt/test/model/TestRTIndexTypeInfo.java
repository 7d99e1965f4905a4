package com.ibm.rational.testrt.test.model;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.browser.ITypeInfo;
import org.eclipse.cdt.core.browser.ITypeReference;
import org.eclipse.cdt.core.index.IIndex;
import org.eclipse.cdt.core.index.IIndexFile;
import org.eclipse.core.runtime.Path;

/**
 * A type of the index whose references can be limited to the file where a local (static)
 * declaration lives.
 */
public class TestRTIndexTypeInfo {

	private final ITypeInfo info;

	public TestRTIndexTypeInfo(ITypeInfo info) {
		this.info = info;
	}

	/** The type's references; only those in the given file when there is one. */
	public ITypeReference[] getReferences(IIndex index, IIndexFile file) {
		ITypeReference[] all = info.getReferences();
		if (file == null || file.getLocation() == null || file.getLocation().getFullPath() == null) return all;
		List<ITypeReference> refs = new ArrayList<ITypeReference>();
		Path path = new Path(file.getLocation().getFullPath());
		for (ITypeReference ref : all) {
			if (ref.getTranslationUnit() != null && path.equals(ref.getTranslationUnit().getPath())) refs.add(ref);
		}
		return refs.toArray(new ITypeReference[refs.size()]);
	}
}
