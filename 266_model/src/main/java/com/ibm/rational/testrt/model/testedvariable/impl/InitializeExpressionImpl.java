/*
 * Expression subtype that adds no data or behaviour to ExpressionImpl. It only returns its own
 * metaclass, INITIALIZE_EXPRESSION, so EMF reflection can tell it apart from a plain expression.
 */
package com.ibm.rational.testrt.model.testedvariable.impl;

import com.ibm.rational.testrt.model.testedvariable.InitializeExpression;
import com.ibm.rational.testrt.model.testedvariable.TestedvariablePackage;

import org.eclipse.emf.ecore.EClass;

public class InitializeExpressionImpl extends ExpressionImpl implements InitializeExpression {

	protected InitializeExpressionImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return TestedvariablePackage.Literals.INITIALIZE_EXPRESSION;
	}
}
