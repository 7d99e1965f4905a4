/*
 * Counts a step with "pass" status as passed and total, first in the iteration's summary and then
 * in the owning test's summary.
 */
package com.ibm.rational.test.lt.report.moeb.logger.impl.counter;

import com.ibm.rational.test.lt.report.moeb.unifiedreport.IterationEvent;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.SimpleEvent;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.StepSummary;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.TestChildren;

public class PassTestEventParticipant implements EventParticipant {

	@Override
	public void participate(SimpleEvent event, IterationEvent parent, String executionId) {
		if (event.getStatus() == null)
			return;

		if ("pass".equals(event.getStatus())) {
			parent.getSummary().setPassedSteps(parent.getSummary().getPassedSteps() + 1);
			parent.getSummary().setTotalSteps(parent.getSummary().getTotalSteps() + 1);
			TestChildren tChildren = CountersManager.getTestChildren(parent, executionId);
			if (tChildren == null)
				return;
			// The test's summary is created on first use; the iteration's summary is used as it
			// is.
			if (tChildren.getSummary() == null) {
				tChildren.setSummary(new StepSummary());
			}
			tChildren.getSummary().setPassedSteps(tChildren.getSummary().getPassedSteps() + 1);
			tChildren.getSummary().setTotalSteps(tChildren.getSummary().getTotalSteps() + 1);
		}
	}

}
