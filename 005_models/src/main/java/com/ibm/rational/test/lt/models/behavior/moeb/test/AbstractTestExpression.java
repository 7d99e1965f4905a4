package com.ibm.rational.test.lt.models.behavior.moeb.test;

import com.ibm.rational.test.lt.models.behavior.common.LTBlock;

/**
 * Marker supertype for expression operands, so a TestExpression can appear as an operand of
 * another TestExpression.
 */
public interface AbstractTestExpression  extends LTBlock{
	// No new method: this is a marker type for test expression operands.
}
