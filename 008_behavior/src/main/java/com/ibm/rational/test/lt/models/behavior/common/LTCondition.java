package com.ibm.rational.test.lt.models.behavior.common;

/**
 * The condition of an LTIf: an operator between a left and a right operand.
 */
public interface LTCondition extends LTBlock {
	LTOperator getOperator();

	void setOperator(LTOperator value);

	boolean isNegation();

	void setNegation(boolean value);

	boolean isCaseSensitive();

	void setCaseSensitive(boolean value);

	LTLeftOperand getLeftOperand();

	void setLeftOperand(LTLeftOperand value);

	LTRightOperand getRightOperand();

	void setRightOperand(LTRightOperand value);
}
