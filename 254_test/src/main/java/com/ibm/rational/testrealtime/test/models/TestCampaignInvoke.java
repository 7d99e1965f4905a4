/*
 * Invocation wrapper for a campaign: on construction it also wraps the invoked test, cast to
 * ITestSuite, as a TestRTCampaign returned by getCampaign.
 */
package com.ibm.rational.testrealtime.test.models;

import org.eclipse.hyades.models.common.facades.behavioral.ITestInvocation;
import org.eclipse.hyades.models.common.facades.behavioral.ITestSuite;

public class TestCampaignInvoke extends TestSuiteInvoke {

	TestRTCampaign campaign;

	public TestCampaignInvoke(ITestInvocation invoke) {
		super(invoke);
		campaign = new TestRTCampaign((ITestSuite) invoke.getInvokedTest());
	}

	public TestRTCampaign getCampaign() {
		return campaign;
	}
}
