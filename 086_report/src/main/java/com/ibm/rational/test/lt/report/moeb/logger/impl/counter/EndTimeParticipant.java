/*
 * Records when an iteration ended and how long it ran, and does the same for the owning test when
 * this iteration is the test's last one.
 */
package com.ibm.rational.test.lt.report.moeb.logger.impl.counter;

import com.ibm.rational.test.lt.report.moeb.logger.impl.ExecutionIdMap;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.IterationEvent;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.SimpleEvent;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.TestChildren;

public class EndTimeParticipant implements EventParticipant {

	@Override
	public void participate(SimpleEvent event, IterationEvent parent, String executionId) {
		// Events with no positive end timestamp leave all times unchanged.
		if(event.getEndTimestamp() <= 0) return;
		if (parent.getEvent() == null) {
			return;
		}
		if (!parent.getEvent().isEmpty()) {
			parent.setEndTimestamp(event.getEndTimestamp());
			long iterSTime = parent.getStartTimestamp();
			long iterETime = event.getEndTimestamp();
			// For example, an iteration that starts at 1000 and an event that ends at 1500 give
			// 500; a negative difference is stored as 0.
			long iterExectime = iterETime - iterSTime;
			parent.setExecutionTime(iterExectime > 0 ? iterExectime : 0);

			//to set the end time for tests
			if(parent.getTestUId() != null) {
				TestChildren testChildren = ExecutionIdMap.getInstance().getLogMetadata(executionId).traverseUnifiedReport(parent.getTestUId());
				// Only the test's last iteration moves the test end time, so closing an earlier
				// iteration never shortens the test.
				if(testChildren != null && testChildren.getIterationEvent() != null && !testChildren.getIterationEvent().isEmpty() &&
						testChildren.getIterationEvent().get(testChildren.getIterationEvent().size()-1).getEventUid().equals(parent.getEventUid())) {
					long sTime = testChildren.getStartTimestamp();
					long eTime = event.getEndTimestamp();
					long executionTime = eTime - sTime;
					testChildren.setEndTimestamp(eTime);
					testChildren.setExecutionTime(executionTime > 0 ? executionTime : 0);
				}
			}
		}
	}

}
