/*
 * Plug-in hook that builds a test suite from content and archived calls.
 */
package com.ibm.rational.ttt.ustc.ui.testgen;

import com.ibm.rational.ttt.ustc.core.model.ArchivedCall;

import java.util.List;

public interface IRpt {
	public void doGenerateTestSuite(TestSuiteContent testContents,List<ArchivedCall> call);
}
