/*
 * Expected-expression subtype with no features of its own; it only reports its own EClass and
 * inherits all reflective handling from ExpectedExpressionImpl unchanged.
 */
package com.ibm.rational.testrt.model.testedvariable.impl;

import com.ibm.rational.testrt.model.testedvariable.EVExpToField;
import com.ibm.rational.testrt.model.testedvariable.TestedvariablePackage;

import org.eclipse.emf.ecore.EClass;

public class EVExpToFieldImpl extends ExpectedExpressionImpl implements EVExpToField {

	protected EVExpToFieldImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return TestedvariablePackage.Literals.EV_EXP_TO_FIELD;
	}
}
