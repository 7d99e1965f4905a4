/*
 * Stretches the global summary's time window to cover each single test and recomputes its
 * execution time. For a compound test whose first child has a positive start, the window runs from
 * the first child's start to the last child's end instead. When the parent is a compound test, its
 * start and end are widened to cover the test as well. For single tests, setTimesForTest then
 * rewrites the test's own times from its first and last logged events.
 */
package com.ibm.rational.test.lt.report.moeb.logger.impl.counter.test;

import com.ibm.rational.test.lt.report.moeb.unifiedreport.IterationEvent;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.SimpleEvent;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.Summary;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.TestChildren;

import java.util.List;

public class TestDurationParticipant implements TestParticipant {

	@Override
	public void participate(TestChildren test, TestChildren parent, Summary summary) {

		// Read before setTimesForTest rewrites the test, so the parent update at the end uses the
		// test's earlier values.
		long testStartTimeStamp = test.getStartTimestamp();
		long testEndTimeStamp = test.getEndTimestamp();

		if (test.getType().equals("singleTest")) { //$NON-NLS-1$

			// Update summary start and end times based on the captured logging events
			if (summary.getStartTime() > testStartTimeStamp && testStartTimeStamp > 0) {
				// The earliest positive start wins; zero or less counts as unset and is skipped.
				summary.setStartTime(testStartTimeStamp);
			}

			if (summary.getEndTime() < testEndTimeStamp) {
				summary.setEndTime(testEndTimeStamp);
			} else if (summary.getStartTime() > testEndTimeStamp && summary.getStartTime() > summary.getEndTime()) {
				// Keeps end from staying below start: with start 500, end 400 and test end 300,
				// end becomes 500 and execution time is 0.
				summary.setEndTime(summary.getStartTime());
			}

			// only if the capture logging event does not have timestamps
			if (summary.getStartTime() <= 0 || summary.getEndTime() <= 0) {
				// Fallback when either bound is still unset: both are replaced by the first
				// iteration's start and the last iteration's end.
				if (test.getIterationEvent() != null && !test.getIterationEvent().isEmpty()) {
					summary.setStartTime(test.getIterationEvent().get(0).getStartTimestamp());
					summary.setEndTime(test.getIterationEvent()
							.get(test.getIterationEvent().size() - 1).getEndTimestamp());
				}
			}

			// Stored as the decimal string of end minus start.
			summary.setExecutionTime(Long.toString(summary.getEndTime() - summary.getStartTime()));

			setTimesForTest(test);
		} else if ("CompoundTest".equals(test.getType()) && test.getChildren() != null //$NON-NLS-1$
				&& !test.getChildren().isEmpty()
				&& test.getChildren().get(0).getStartTimestamp() > 0) {

			// Update summary start for sub test scripts based on the captured logging events
			if (summary.getStartTime() <= 0) {
				// Start is set only if unset, but end always takes the last child's end, even when
				// that is earlier.
				summary.setStartTime(test.getChildren().get(0).getStartTimestamp());
			}

			summary.setEndTime(test.getChildren().get(test.getChildren().size() - 1).getEndTimestamp());
			summary.setExecutionTime(Long.toString(summary.getEndTime() - summary.getStartTime()));
		}

		// Update times of the parent
		if (parent != null && parent.getType().equals("CompoundTest")) { //$NON-NLS-1$

			long startTimeStamp = parent.getStartTimestamp();

			// A start of zero or less on the parent is unset, so any positive test start replaces
			// it.
			if (testStartTimeStamp > 0 && (startTimeStamp <= 0 || testStartTimeStamp < startTimeStamp)) {
				parent.setStartTimestamp(testStartTimeStamp);
			}

			long endTimeStamp = parent.getEndTimestamp();

			if (testEndTimeStamp > endTimeStamp) {
				parent.setEndTimestamp(testEndTimeStamp);
				// Computed from the parent start as possibly updated just above.
				parent.setExecutionTime(testEndTimeStamp - parent.getStartTimestamp());
			}
		}
	}

	/**
	 * Uses the first event of the first iteration and the last event of the last iteration; if
	 * either list is empty, the test times stay unchanged.
	 */
	private void setTimesForTest(TestChildren test) {

		if (test == null) {
			return;
		}

		List<IterationEvent> iterEvent = test.getIterationEvent();
		if (iterEvent != null && !iterEvent.isEmpty()) {
			List<SimpleEvent> sEvent = iterEvent.get(0).getEvent();
			if (sEvent.isEmpty()) {
				return;
			}
			List<SimpleEvent> eEvent = iterEvent.get(iterEvent.size() - 1).getEvent();
			if (eEvent.isEmpty()) {
				return;
			}
			test.setStartTimestamp(sEvent.get(0).getStartTimestamp());
			test.setEndTimestamp(eEvent.get(eEvent.size() - 1).getEndTimestamp());
			test.setExecutionTime(test.getEndTimestamp() - test.getStartTimestamp());
		}
	}
}
