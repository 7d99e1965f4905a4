/*
 * Operand kind used as the right side of a condition.
 */
package com.ibm.rational.test.common.models.behavior.control;


public interface CBRightOperand extends CBOperand {
}
