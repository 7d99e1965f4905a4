package com.ibm.rational.test.common.schedule;

import com.ibm.rational.test.common.models.behavior.CBBlock;

/**
 * A pause in a compound test: its time, in its units (the time units of the test editor's time
 * controls).
 */
public interface Delay extends CBBlock {
	long getDelayTime();

	void setDelayTime(long value);

	int getDelayTimeUnits();

	void setDelayTimeUnits(int value);
}
