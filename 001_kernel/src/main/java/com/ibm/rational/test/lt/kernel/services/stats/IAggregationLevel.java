package com.ibm.rational.test.lt.kernel.services.stats;

/**
 * Defines how to aggregate the reported values during one statistic interval.
 * <p>
 * This interface is not intended to be implemented externally.
 */
public interface IAggregationLevel
{
}
