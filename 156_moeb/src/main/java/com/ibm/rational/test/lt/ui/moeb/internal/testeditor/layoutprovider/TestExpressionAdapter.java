package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.layoutprovider;

import com.ibm.rational.test.lt.models.behavior.moeb.test.AbstractTestExpression;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestExpression;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestOperator;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestParameter;

/**
 * Adapts a simple expression of a check (an operator and the parameter that a property is
 * compared with, its first operand): the value is the parameter's, the operator the expression's.
 */
public class TestExpressionAdapter extends TestParameterAdapter {
	private final TestExpression expression;

	public TestExpressionAdapter(TestExpression expression) {
		super((TestParameter) expression.getOperands().get(0));
		this.expression = expression;
	}

	@Override public TestOperator getOperator() {
		return expression.getOperator();
	}

	@Override public void setOperator(TestOperator op) {
		expression.setOperator(op);
	}

	@Override public AbstractTestExpression getAbstractTestExpression() {
		return expression;
	}
}
