/*
 * Rebuilds a compound test's pass and fail counts from its direct children. A child whose status
 * is not exactly "pass" counts as failed and marks both the compound test and the global summary
 * roll-up as fail.
 */
package com.ibm.rational.test.lt.report.moeb.logger.impl.counter.test;

import com.ibm.rational.test.lt.report.moeb.unifiedreport.Summary;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.TestChildren;

public class TestVerdictParticipant implements TestParticipant {
	/**
	 * Each child of the test has the test verdict Add both values to get the
	 * full calculation
	 */
	public TestVerdictParticipant() {
	}

	@Override
	public void participate(TestChildren test, TestChildren parent, Summary summary) {

		if (test == null) {
			return;
		}

		if (!test.getType().equals("CompoundTest")) { //$NON-NLS-1$
			return;
		}

		if (test.getChildren() == null) {
			return;
		}

		// Total starts at the child count and each child's own total is then added, so children
		// with totals 0 and 3 give 2 + 0 + 3 = 5.
		test.getTestSummary().setTotalTests(test.getChildren().size());
		test.getTestSummary().setPassedTests(0);
		test.getTestSummary().setFailedTests(0);

		for (TestChildren child : test.getChildren()) {

			test.getTestSummary().setTotalTests(test.getTestSummary().getTotalTests() + child.getTestSummary().getTotalTests());

			// Status is only ever set to fail here, never back to pass, so an earlier failure
			// persists.
			if (child.getStatus().equals("pass")) //$NON-NLS-1$
			{
				test.getTestSummary().setPassedTests(test.getTestSummary().getPassedTests() + 1);
			} else
			{
				test.getTestSummary().setFailedTests(test.getTestSummary().getFailedTests() + 1);
				test.setStatus("fail"); //$NON-NLS-1$
				summary.setRollUpVerdict("fail"); //$NON-NLS-1$
			}
		}

	}
}
