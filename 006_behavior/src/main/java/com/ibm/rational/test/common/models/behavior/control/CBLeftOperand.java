/*
 * Operand kind used as the left side of a condition.
 */
package com.ibm.rational.test.common.models.behavior.control;


public interface CBLeftOperand extends CBOperand {
}
