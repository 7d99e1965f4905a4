package com.ibm.rational.test.common.schedule;

import com.ibm.rational.test.common.models.behavior.CBBlock;

/**
 * A stage of a schedule's ramp: the number of users that run in it.
 */
public interface RampStage extends CBBlock {
	int getNumUsers();

	void setNumUsers(int value);
}
