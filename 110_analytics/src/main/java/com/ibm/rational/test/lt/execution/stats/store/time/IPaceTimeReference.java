package com.ibm.rational.test.lt.execution.stats.store.time;

/**
 * Where the intervals of paced data stand in time: interval i covers
 * [getStartTime() + i * getPace(), getStartTime() + (i + 1) * getPace()[.
 */
public interface IPaceTimeReference {
	long getStartTime();

	long getPace();
}
