package com.ibm.rational.test.lt.report.moeb.logger.impl.counter;

import com.ibm.rational.test.lt.report.moeb.unifiedreport.IterationEvent;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.SimpleEvent;

/**
 * Receives each logged event with its iteration and execution id, and updates counters in place.
 */
public interface EventParticipant {

	public void participate(SimpleEvent event, IterationEvent parent, String executionId);
}
