package com.ibm.rational.test.lt.models.behavior.moeb.test;

/**
 * A step whose result depends on one TestExpression, whose operands may themselves be nested
 * expressions.
 */
public interface CheckAction extends TestStep {

	/**
	 * Getter for its main Expression.
	 */
	TestExpression getExpression();

	/**
	 * Setter for its Expression.
	 */
	void setExpression(TestExpression  expression);
	
	/**
	 * If that attribute is false, the check action must be executed once without Retry checkbox.
	 * It will fail or pass but there will be no retry at all
	 */
	boolean isRetryEnabled();
	
	void setRetryEnabled(boolean value);

}
