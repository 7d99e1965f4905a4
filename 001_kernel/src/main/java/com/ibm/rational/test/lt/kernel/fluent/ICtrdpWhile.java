/*
 * Loop log element that reports health and failed conditions, plus attempt, completed and exited
 * events for the whole loop.
 */
package com.ibm.rational.test.lt.kernel.fluent;

import com.hcl.onetest.results.log.fluent.annotations.LogElement;

/**
 * A while loop
 * 
 *
 */
@LogElement
public interface ICtrdpWhile extends ICtrdpKHealthyContainer {

	void attempt();
	
	void completed();
	
	void exited();
}
