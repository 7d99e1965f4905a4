/*
 * Defines an expected expression with no fields of its own. It extends ExpectedExpressionImpl
 * directly, so, unlike the EVExpCheckedImpl subclasses, it carries no comparator.
 */
package com.ibm.rational.testrt.model.testedvariable.impl;

import com.ibm.rational.testrt.model.testedvariable.EVExpNoCheck;
import com.ibm.rational.testrt.model.testedvariable.TestedvariablePackage;

import org.eclipse.emf.ecore.EClass;

public class EVExpNoCheckImpl extends ExpectedExpressionImpl implements EVExpNoCheck {

	protected EVExpNoCheckImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return TestedvariablePackage.Literals.EV_EXP_NO_CHECK;
	}
}
