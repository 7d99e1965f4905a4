package com.ibm.rational.test.lt.models.behavior.common;

/** The left operand of an LTCondition. */
public interface LTLeftOperand extends LTOperand {
}
