/*
 * Expression subtype with no features of its own; it only reports its own EClass, so every
 * reflective call falls through to ExpressionImpl.
 */
package com.ibm.rational.testrt.model.testedvariable.impl;

import com.ibm.rational.testrt.model.testedvariable.ExpectedExpression;
import com.ibm.rational.testrt.model.testedvariable.TestedvariablePackage;

import org.eclipse.emf.ecore.EClass;

public class ExpectedExpressionImpl extends ExpressionImpl implements ExpectedExpression {

	protected ExpectedExpressionImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return TestedvariablePackage.Literals.EXPECTED_EXPRESSION;
	}
}
