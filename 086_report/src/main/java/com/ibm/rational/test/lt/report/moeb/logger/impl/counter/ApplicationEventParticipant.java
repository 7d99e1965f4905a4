/*
 * Registered as an event participant under the thick-client key, but does nothing with any event.
 */
package com.ibm.rational.test.lt.report.moeb.logger.impl.counter;

import com.ibm.rational.test.lt.report.moeb.unifiedreport.IterationEvent;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.SimpleEvent;

public class ApplicationEventParticipant implements EventParticipant {

	@Override
	public void participate(SimpleEvent event, IterationEvent parent, String executionId) {
	}

}
