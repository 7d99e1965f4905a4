package com.ibm.rational.test.lt.kernel.fluent;

import com.hcl.onetest.results.log.fluent.annotations.LogElement;

import java.time.Duration;

/**
 * A transaction, with its state changes and response times.
 *
 */
@LogElement
public interface ICtrdpTransaction extends ICtrdpKHealthyContainer {

	/**
	 * attempt, active, completed and exited are state events; the three durations carry response
	 * times.
	 */
	void attempt();

	void active();
	
	void completed();
	
	void exited();

	void executionTime(Duration duration);
	
	void netEndToEndTime(Duration duration);
	
	void netServerTime(Duration duration);
}
