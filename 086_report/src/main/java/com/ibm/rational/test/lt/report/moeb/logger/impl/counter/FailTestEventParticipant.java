/*
 * Counts failed steps on a step whose status is "fail" in both the iteration and its test, and
 * marks both as failed. The report-wide summary changes only on a test's first failure.
 */
package com.ibm.rational.test.lt.report.moeb.logger.impl.counter;

import com.ibm.rational.test.lt.report.moeb.logger.impl.ExecutionIdMap;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.IterationEvent;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.SimpleEvent;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.TestChildren;

public class FailTestEventParticipant implements EventParticipant {

	@Override
	public void participate(SimpleEvent event, IterationEvent parent, String executionId) {
		if (event.getStatus() == null)
			return;
		if ("fail".equals(event.getStatus())) {
			parent.getSummary().setFailedSteps(parent.getSummary().getFailedSteps() + 1);
			parent.getSummary().setTotalSteps(parent.getSummary().getTotalSteps() + 1);

			// The whole condition reduces to "status is not already fail", because null and empty
			// are never equal to "fail".
			if (parent.getStatus() == null || parent.getStatus().isEmpty()
					|| !"fail".equals(parent.getStatus())) {
				parent.setStatus("fail");
			}
			TestChildren tChildren = CountersManager.getTestChildren(parent, executionId);
			if (tChildren == null)
				return;

			tChildren.getSummary().setFailedSteps(tChildren.getSummary().getFailedSteps() + 1);
			tChildren.getSummary().setTotalSteps(tChildren.getSummary().getTotalSteps() + 1);

			if (tChildren.getStatus() == null || tChildren.getStatus().isEmpty()
					|| !"fail".equals(tChildren.getStatus())) {
				// Runs only when the test moves into the fail state, so a test with three failing
				// steps reaches failedSteps 3 but changes the summary once.
				ExecutionIdMap.getInstance().getLogMetadata(executionId).modifySummaryForAFailure();
				//setting state to fail only if it is not already in fail state
				tChildren.setStatus("fail");
			}
		}
	}

}
