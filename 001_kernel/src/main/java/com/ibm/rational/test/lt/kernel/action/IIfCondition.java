package com.ibm.rational.test.lt.kernel.action;

/**
 * Adds isInt so callers know whether the operands are integers.
 */
public interface IIfCondition extends ICompareCondition {

	/**
	 * 
	 * @return false if the data we are comparing is not an integer significant
	 */
	public boolean isInt();

}
