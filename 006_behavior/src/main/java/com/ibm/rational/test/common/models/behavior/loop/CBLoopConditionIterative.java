/*
 * A loop condition holding an iteration count, which defaults to 1.
 */
package com.ibm.rational.test.common.models.behavior.loop;


public interface CBLoopConditionIterative extends CBLoopCondition {
	int getIterations();
	void setIterations(int value);
}
