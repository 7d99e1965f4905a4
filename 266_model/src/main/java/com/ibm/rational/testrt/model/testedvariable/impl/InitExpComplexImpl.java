/*
 * Initialize-expression subtype with no features of its own; it only reports its own EClass and
 * inherits everything else from InitializeExpressionImpl.
 */
package com.ibm.rational.testrt.model.testedvariable.impl;

import com.ibm.rational.testrt.model.testedvariable.InitExpComplex;
import com.ibm.rational.testrt.model.testedvariable.TestedvariablePackage;

import org.eclipse.emf.ecore.EClass;

public class InitExpComplexImpl extends InitializeExpressionImpl implements InitExpComplex {

	protected InitExpComplexImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return TestedvariablePackage.Literals.INIT_EXP_COMPLEX;
	}
}
