/*
 * Root initialize-expression object built directly on EObjectImpl, with no features of its own; it
 * only reports its own EClass, and the other initializer classes here inherit from
 * InitializeExpressionImpl.
 */
package com.ibm.rational.testrt.model.testedvariable.impl;

import com.ibm.rational.testrt.model.testedvariable.InitExp;
import com.ibm.rational.testrt.model.testedvariable.TestedvariablePackage;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.EObjectImpl;

public class InitExpImpl extends EObjectImpl implements InitExp {

	protected InitExpImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return TestedvariablePackage.Literals.INIT_EXP;
	}
}
