/*
 * Condition that adds a left and a right string operand to compare.
 */
package com.ibm.rational.test.lt.kernel.action;

public interface ICompareCondition extends ICondition {
	public String getLeft();
	public String getRight();
}
