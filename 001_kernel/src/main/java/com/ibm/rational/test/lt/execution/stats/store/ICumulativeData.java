package com.ibm.rational.test.lt.execution.stats.store;

/**
 * Paced data that can be read cumulated: value i then stands for the intervals from the first
 * cumulated one up to i.
 */
public interface ICumulativeData extends IPacedData {
	IPacedData getCumulatedData(long fromIndex);
}
