/*
 * Lists the project's suite run result files by walking all project resources and wrapping each
 * file whose extension equals the constant held in TestRT.RESULTS_FILEEXT.
 */
package com.ibm.rational.testrt.test.model.resources;

import com.ibm.rational.testrt.core.common.TestRT;
import com.ibm.rational.testrt.test.core.Log;
import com.ibm.rational.testrt.test.model.MSG;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceVisitor;
import org.eclipse.core.runtime.CoreException;

public class TestSuiteRunContainer extends TestContainer {

	public TestSuiteRunContainer(TestRootContainer parent) {
		super(parent);
	}

	public ITestElementResource[] getChildren() {
		final Set<TestResourceProxy> files = new HashSet<TestResourceProxy>();
		try {
			getCProject().getProject().accept(new IResourceVisitor() {
				public boolean visit(IResource element) throws CoreException {
					if (element instanceof IFile) {
						IFile f = (IFile) element;
						// The constant is compared with an exact string match. A file with no
						// extension is rejected by the null check first.
						if (f.getFileExtension() != null && f.getFileExtension().equals(TestRT.RESULTS_FILEEXT)) {
							files.add(new TTestSuiteRun(f));
						}
						// Returning false for files and true otherwise lets the visitor reach
						// files in every nested folder.
						return false;
					}
					return true;
				}
			});
		} catch (CoreException e) {
			// Errors during the walk are logged, and the set built so far, possibly empty, is
			// still turned into the result.
			Log.log(Log.TSCR0000E_UNEXPECTED_EXCEPTION, e);
		}
		return files.toArray(new ITestElementResource[files.size()]);
	}

	public String getName() {
		return MSG.TestSuiteRunContainerName;
	}

}
