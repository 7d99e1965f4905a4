/*
 * Collects every file with the extension stub across the whole project, found by visiting each
 * resource under the project that the parent root container supplies. The name shown for the
 * container is a fixed message string.
 */
package com.ibm.rational.testrt.test.model;

import com.ibm.rational.testrt.test.core.Log;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceVisitor;
import org.eclipse.core.runtime.CoreException;

public class TestStubContainer extends TestContainer {
	public TestStubContainer(final TestRootContainer parent) {
		super(parent);
	}
	public IFile[] getChildren() {
		final Set<IFile> files = new HashSet<IFile>();
		try {
			// The visitor goes into every folder by returning true and returns false for each file
			// it checks.
			getProject().getProject().accept(new IResourceVisitor() {
				public boolean visit(IResource element) throws CoreException {
					if (element instanceof IFile) {
						IFile f = (IFile)element;
						if (f.getFileExtension() != null && f.getFileExtension().equals("stub")) {
							files.add(f);
						}
						return false;
					}
					return true;
				}
			});
		} catch (CoreException e) {
			// Walk failures are only logged; the files found before the failure are returned.
			Log.log(Log.TSCR0000E_UNEXPECTED_EXCEPTION, e);
		}
		return files.toArray(new IFile[files.size()]);
	}
	public String getName() {
		return MSG.TestStubContainerName;
	}

}
