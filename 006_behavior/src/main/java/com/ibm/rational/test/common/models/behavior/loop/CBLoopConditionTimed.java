/*
 * A loop condition holding a duration and time units, both plain integers.
 */
package com.ibm.rational.test.common.models.behavior.loop;


public interface CBLoopConditionTimed extends CBLoopCondition {
	int getDuration();
	void setDuration(int value);
	int getTimeUnits();
	void setTimeUnits(int value);
}
