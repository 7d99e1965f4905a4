/*
 * For every logged event it receives, records start times on the enclosing iteration and its test.
 * Only the first event of an iteration sets the iteration start, and only the first event of a
 * test's single iteration sets the test start. The test record comes from CountersManager, keyed
 * by the iteration and execution id.
 */
package com.ibm.rational.test.lt.report.moeb.logger.impl.counter;

import com.ibm.rational.test.lt.report.moeb.unifiedreport.IterationEvent;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.SimpleEvent;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.TestChildren;

public class StartTimeParticipant implements EventParticipant {
	@Override
	public void participate(SimpleEvent event, IterationEvent parent, String executionId) {

		if (parent.getEvent() == null) {
			return;
		}

		// Update iteration start time based on first logging event captured for
		// the given iteration
		if (parent.getEvent().size() == 1) {
			// A list of exactly one event marks the first event of the iteration, so later events
			// never move its start.
			parent.setStartTimestamp(event.getStartTimestamp());
		}

		if (parent.getTestUId() != null) {
			TestChildren testChildren = CountersManager.getTestChildren(parent, executionId);
			// The test start is seeded only while it is zero or negative and this iteration is the
			// test's only one; a positive start is kept.
			if (testChildren != null && testChildren.getIterationEvent() != null
					&& testChildren.getIterationEvent().size() == 1
					&& testChildren.getIterationEvent().get(0).getEventUid().equals(parent.getEventUid())
					&& testChildren.getStartTimestamp() <= 0) {
				testChildren.setStartTimestamp(event.getStartTimestamp());
			}

		}
	}
}
