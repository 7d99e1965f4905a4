/*
 * Maps model test suites and invocations to wrapper classes by comparing their type string with
 * the suite and campaign identifiers in TestCommon; any other type yields null or false.
 */
package com.ibm.rational.testrealtime.test.models;

import com.ibm.rational.testrealtime.test.common.TestCommon;

import org.eclipse.hyades.models.common.facades.behavioral.ITestInvocation;
import org.eclipse.hyades.models.common.facades.behavioral.ITestSuite;

public class TestRTFactory {

	public static TestRTTestSuite createTestSuite(ITestSuite testsuite) {
		if (testsuite.getType().equals(TestCommon.RTRT_TEST_SUITE_TYPE)) {
			return new TestRTTestSuite(testsuite);
		}
		if (testsuite.getType().equals(TestCommon.RTRT_TEST_CAMPAIGN_TYPE)) {
			return new TestRTCampaign(testsuite);
		}
		return null;
	}
	
	/**
	 * Dispatches on the invoked test's type, so the invocation must have an invoked test; both
	 * query methods in TestRTCampaign check this before calling.
	 */
	public static TestSuiteInvoke createInvoke(ITestInvocation invoke) {
		if (invoke.getInvokedTest().getType().equals(TestCommon.RTRT_TEST_SUITE_TYPE)) {
			return new TestSuiteInvoke(invoke);
		}
		if (invoke.getInvokedTest().getType().equals(TestCommon.RTRT_TEST_CAMPAIGN_TYPE)) {
			return new TestCampaignInvoke(invoke);
		}
		return null;
	}
	
	/**
	 * Accepts exactly the two types that createTestSuite can wrap, so a true result means
	 * createTestSuite returns non-null.
	 */
	public static boolean isValidTest(ITestSuite testsuite) {
		
		if (testsuite.getType().equals(TestCommon.RTRT_TEST_SUITE_TYPE) ||
				testsuite.getType().equals(TestCommon.RTRT_TEST_CAMPAIGN_TYPE)) {
			return true;
		}
		return false;
	}
	
}
