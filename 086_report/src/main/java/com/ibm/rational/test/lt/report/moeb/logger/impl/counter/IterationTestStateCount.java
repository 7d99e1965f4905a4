/*
 * Counts every event on its iteration by the event's state. Six state strings are recognised, each
 * with its own counter.
 */
package com.ibm.rational.test.lt.report.moeb.logger.impl.counter;

import com.ibm.rational.test.lt.report.moeb.unifiedreport.IterationEvent;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.SimpleEvent;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.TestStateCount;

public class IterationTestStateCount implements EventParticipant {

	@Override
	public void participate(SimpleEvent event, IterationEvent parent, String executionId) {
		if (parent.getTestState() == null) {
			// The state counter is created on first use, so later events add to the same object.
			parent.setTestState(new TestStateCount());
		}
		String eventState = event.getEventState();
		TestStateCount testStateCount = parent.getTestState();
		// Comparing with the literal first means a null state matches no branch; any other unknown
		// state is not counted either.
		if ("success".equals(eventState)) {
			testStateCount.setSuccess(testStateCount.getSuccess() + 1);
		} else if ("failure".equals(eventState)) {
			testStateCount.setFailure(testStateCount.getFailure() + 1);
		} else if ("inconclusive".equals(eventState)) {
			testStateCount.setInconclusive(testStateCount.getInconclusive() + 1);
		} else if ("fatal".equals(eventState)) {
			testStateCount.setFatal(testStateCount.getFatal() + 1);
		} else if ("warning".equals(eventState)) {
			testStateCount.setWarning(testStateCount.getWarning() + 1);
		} else if ("error".equals(eventState)) {
			testStateCount.setError(testStateCount.getError() + 1);
		}

		parent.setTestState(testStateCount);

	}

}
