package com.ibm.rational.test.lt.kernel.fluent;

import com.hcl.onetest.results.log.fluent.annotations.LogElement;

/**
 * One iteration of a while loop
 * 
 *
 */
@LogElement
public interface ICtrdpWhileIteration extends ICtrdpKHealthyContainer {

	/**
	 * Created with an iteration index; these state events cover that one pass.
	 */
	void attempt();
	
	void completed();
	
	void exited();
}
