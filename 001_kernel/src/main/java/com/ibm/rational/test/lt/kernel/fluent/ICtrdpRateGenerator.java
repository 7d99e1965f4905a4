/*
 * For-loop log element that adds workload start, completion and lateness events to the inherited
 * attempt, completed and exited events.
 */
package com.ibm.rational.test.lt.kernel.fluent;

import com.hcl.onetest.results.log.fluent.annotations.LogElement;

@LogElement
public interface ICtrdpRateGenerator extends ICtrdpFor {

	@Override
	void completed();
	
	void workLoadStart();
	
	void workLoadComplete();

	void workLoadLate();
}
