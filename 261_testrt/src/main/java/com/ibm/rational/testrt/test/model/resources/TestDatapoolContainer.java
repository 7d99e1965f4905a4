/*
 * Lists the files with the testrt_datapool extension anywhere in the C project's underlying
 * project, wrapping each in a new TDatapool; the display name comes from the message bundle.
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

public class TestDatapoolContainer extends TestContainer {
	
	public TestDatapoolContainer(TestRootContainer parent) {
		super(parent);
	}	
	
	@Override
	public ITestElementResource[] getChildren() {
		final Set<TestResourceProxy> files = new HashSet<TestResourceProxy>();
		try {
			// The walk starts at the project root, and each call rescans the whole tree.
			getCProject().getProject().accept(new IResourceVisitor() {
				public boolean visit(IResource element) throws CoreException {
					if (element instanceof IFile) {
						IFile f = (IFile) element;
						// The match is exact and case-sensitive; a file without an extension has a
						// null extension and is skipped.
						if (f.getFileExtension()!=null && f.getFileExtension().equals("testrt_datapool")) {
							files.add(new TDatapool(f));
						}
						// Returning false for files and true for folders descends into every
						// folder.
						return false;
					} else {
						return true;
					}
				}
			});
		} catch (CoreException e) {
			// If the walk fails, the files found so far are still returned, in hash set order.
			Log.log(Log.TSCR0000E_UNEXPECTED_EXCEPTION, e);
		}
		return files.toArray(new ITestElementResource[files.size()]);
	}
	
	@Override
	public String getName() {
		return MSG.TestDatapoolContainerName;
	}

}
