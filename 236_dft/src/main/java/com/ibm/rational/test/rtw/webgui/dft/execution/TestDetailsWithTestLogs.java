package com.ibm.rational.test.rtw.webgui.dft.execution;

import java.util.ArrayList;

import org.eclipse.core.resources.IFile;

/**Class to define a test with Score and Other artifacts required for GUI report
 */

public class TestDetailsWithTestLogs {
	/**
	 * The fields are package-private with no accessors, so only same-package code can use them.
	 */
	IFile Test;
	int score;
	ArrayList<TestRunDetails> testLogs;

}
