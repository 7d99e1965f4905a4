/*
 * Simple initialize-expression subtype with no features of its own; it only reports its own EClass
 * and relies on InitExpSimpleImpl for all other behavior.
 */
package com.ibm.rational.testrt.model.testedvariable.impl;

import com.ibm.rational.testrt.model.testedvariable.InitExpConstructor;
import com.ibm.rational.testrt.model.testedvariable.TestedvariablePackage;

import org.eclipse.emf.ecore.EClass;

public class InitExpConstructorImpl extends InitExpSimpleImpl implements InitExpConstructor {

	protected InitExpConstructorImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return TestedvariablePackage.Literals.INIT_EXP_CONSTRUCTOR;
	}
}
