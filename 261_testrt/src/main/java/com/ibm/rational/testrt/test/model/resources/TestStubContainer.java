/*
 * Finds the stub files of the project by walking all of its resources and wrapping each file with
 * the stub extension.
 */
package com.ibm.rational.testrt.test.model.resources;

import com.ibm.rational.testrt.test.core.Log;
import com.ibm.rational.testrt.test.model.MSG;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceVisitor;
import org.eclipse.core.runtime.CoreException;

public class TestStubContainer extends TestContainer {
	
	public TestStubContainer(TestRootContainer parent) {
		super(parent);
	}

	public ITestElementResource[] getChildren() {  
		final Set<TestResourceProxy> files = new HashSet<TestResourceProxy>();
		try {
			getCProject().getProject().accept(new IResourceVisitor() {
				public boolean visit(IResource element) throws CoreException {
					if (element instanceof IFile) {
						IFile f = (IFile) element;
						// Extensionless files are skipped by the null check before the
						// case-sensitive comparison.
						if (f.getFileExtension() != null && f.getFileExtension().equals("stub")) {
							files.add(new TStub(f));
						}
						// Only containers return true, so the walk goes down into folders and
						// stops at each file.
						return false;
					}
					return true;
				}
			});
		} catch (CoreException e) {
			Log.log(Log.TSCR0000E_UNEXPECTED_EXCEPTION, e);
		}
		// The array's runtime type is TestResourceProxy[], so a caller storing any other
		// ITestElementResource into it gets an ArrayStoreException.
		return files.toArray(new TestResourceProxy[files.size()]);
	}

	public String getName() {
		return MSG.TestStubContainerName;
	}
}
