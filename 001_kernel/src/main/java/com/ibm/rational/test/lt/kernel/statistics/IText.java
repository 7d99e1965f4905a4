/*
 * Statistic tree node whose value is a string given through setText.
 */
package com.ibm.rational.test.lt.kernel.statistics;

public interface IText extends IStatTree
{
	public void setText(String complexValue);
}
