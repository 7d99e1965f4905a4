/*
 * Statistic tree node that takes long-valued data points through submitDataPoint.
 */
package com.ibm.rational.test.lt.kernel.statistics;

public interface IStat extends IStatTree
{
	public void submitDataPoint(long value);
}
