/*
 * Bundles what one test-campaign launch needs: a launch configuration, a test suite call and a
 * compare-mode flag. The constructor sets all three once. The run result file is not stored here;
 * it is looked up from the test suite call each time it is asked for.
 */
package com.ibm.rational.testrt.test.run;

import com.ibm.rational.testrt.model.run.TestSuiteRunIndex;
import com.ibm.rational.testrt.model.testresource.TestSuiteCall;

import com.ibm.rational.testrt.test.model.RunAccess;

import org.eclipse.core.resources.IFile;
import org.eclipse.debug.core.ILaunchConfiguration;

public class TestCampaignLaunchItem {

	ILaunchConfiguration config;
	TestSuiteCall		testSuiteCall;
	TestSuiteRunIndex   tsRunIndex;
	/**
	 * This is a boxed Boolean, so it holds whatever the caller passed, including null.
	 */
	Boolean  compareMode;

	public TestCampaignLaunchItem(ILaunchConfiguration config,
			TestSuiteCall testSuiteCall, Boolean compareMode) {
		super();
		this.config = config;
		this.testSuiteCall = testSuiteCall;
		this.compareMode = compareMode;
		
	}

	public ILaunchConfiguration getConfig() {
		return config;
	}

	public Boolean getCompareMode() {
		return compareMode;
	}

	public TestSuiteCall getTestSuiteCall() {
		return testSuiteCall;
	}

	/** The result file of the item's test suite's last run; null when it has not run. */
	public IFile getTestSuiteRunFile() {
		return RunAccess.getLastRunFile(testSuiteCall);
	}

}
