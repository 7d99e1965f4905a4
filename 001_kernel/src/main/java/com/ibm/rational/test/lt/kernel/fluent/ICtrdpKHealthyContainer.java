package com.ibm.rational.test.lt.kernel.fluent;

import com.hcl.onetest.results.log.fluent.annotations.LogElement;

/**
 * A common interface for elements that report their health.
 * 
 *
 */
@LogElement
public interface ICtrdpKHealthyContainer extends ICtrdpKAction {
	
	/**
	 * Reports overall health: true when the element finished without error, false otherwise.
	 */
	void healthy(boolean noError);
	
	/**
	 * @param name - the condition failed.
	 * @param expression - the condition expression.
	 */
	void failedCondition(String name, String expression);
}
