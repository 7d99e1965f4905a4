/*
 * Model interface of a condition: an operator that compares a left and a right operand, with flags
 * for negation, case sensitivity and integer comparison.
 */
package com.ibm.rational.test.common.models.behavior.control;

import com.ibm.rational.test.common.models.behavior.CBBlock;

public interface CBCondition extends CBBlock {
	CBOperator getOperator();
	void setOperator(CBOperator value);
	boolean isNegation();
	void setNegation(boolean value);
	boolean isCaseSensitive();
	void setCaseSensitive(boolean value);
	boolean isInt();
	void setIsInt(boolean value);
	CBLeftOperand getLeftOperand();
	void setLeftOperand(CBLeftOperand value);
	CBRightOperand getRightOperand();
	void setRightOperand(CBRightOperand value);
}
