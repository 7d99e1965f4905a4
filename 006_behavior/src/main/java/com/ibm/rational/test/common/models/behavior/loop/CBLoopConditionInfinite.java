/*
 * A loop condition with no feature beyond those every loop condition has.
 */
package com.ibm.rational.test.common.models.behavior.loop;


public interface CBLoopConditionInfinite extends CBLoopCondition {
}
