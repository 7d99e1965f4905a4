/*
 * Validates a proposed test name by building the workspace file "<folder><name>.testsuite" and
 * running TestUIUtil's path-length, path-validity and availability checks on it, while the second
 * method only reports whether that file already exists.
 */
package com.ibm.rational.test.lt.testgen.ui;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.hyades.test.ui.util.TestUIUtil;

public class ValidateTestName {

	public static boolean isValidTestName(String testName, String testFolderPath) {
		// Folder path and name are joined with no separator added, so testFolderPath must already
		// end with one, e.g. "/proj/tests/" + "login".
		IFile testFile = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(testFolderPath + testName + ".testsuite")); //$NON-NLS-1$
		String testFileName = testFile.getName();
		// test resource name must not be the reserved name ".testsuite"
		if (".testsuite".contains(testFileName)) //$NON-NLS-1$
			return false;
		IContainer testParentFolder = testFile.getParent();
		// Stops at the first failing check, and all three must pass for the name to count as
		// valid.
		if (!TestUIUtil.isResourcePathLengthValid(testFileName, testParentFolder) || //
				!TestUIUtil.isResourcePathValid(testFileName, testParentFolder) || //
				!TestUIUtil.isResourcePathAvailable(testFileName, testParentFolder))
			return false;
		return true;
	}
	
	public static boolean isExistingTestName(String testName, String testFolderPath) {
		IFile testFile = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(testFolderPath + testName + ".testsuite")); //$NON-NLS-1$
		
		return testFile.exists();
	}
}
