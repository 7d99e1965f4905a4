/*
 * Static helpers over the Eclipse workspace. One finds which project holds the test named by an
 * invocation's portable test path. The other walks a container tree and collects every file into a
 * set the caller supplies.
 */
package com.ibm.rational.test.rtw.rft.models.behavior;

import com.ibm.rational.test.rtw.rft.models.RtwRft.RtwRftTestInvocation;

import java.util.HashSet;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;

public class RtwRftUtility {

	public static String getProjectNameFromRtwRftTestInovation(RtwRftTestInvocation rftInvocation) {

		if (rftInvocation == null) {
			return null;
		}

		String projectName = null;
		String testPath;
		IWorkspaceRoot workspaceRoot;
		IFile rftTestFileInTheWorkspace;

		workspaceRoot = ResourcesPlugin.getWorkspace().getRoot();

		rftTestFileInTheWorkspace = null;
		try {
			testPath = rftInvocation.getTestPath();
			// A path such as "MyProj/tests/a.testsuite" resolves to a file in project MyProj; a
			// path the workspace root rejects throws IllegalArgumentException, which is caught
			// below so the method returns null.
			rftTestFileInTheWorkspace = workspaceRoot.getFile(Path.fromPortableString(testPath));
			projectName = rftTestFileInTheWorkspace.getProject().getName();
		} catch (IllegalArgumentException ex) {
			rftTestFileInTheWorkspace = null;
			projectName = null;
		}

		return projectName;
	}

	/**
	 * Walks the tree depth first. The HashSet stores a file reached twice only once, and a failure
	 * listing one container's members is printed and skips only that container's remaining
	 * members.
	 */
	public static void recurseList(final IContainer _cont, HashSet<IFile> setOfFiles) {

		if (_cont != null) {
			try {
				for (IResource re : _cont.members()) {
					if (re instanceof IContainer) {
						recurseList((IContainer) re, setOfFiles);
					}
					if (re instanceof IFile) {
						IFile rtwTestFile = (IFile) re;
						setOfFiles.add(rtwTestFile);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
}
