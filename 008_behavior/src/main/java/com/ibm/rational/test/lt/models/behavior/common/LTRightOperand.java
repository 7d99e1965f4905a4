package com.ibm.rational.test.lt.models.behavior.common;

/** The right operand of an LTCondition. */
public interface LTRightOperand extends LTOperand {
}
