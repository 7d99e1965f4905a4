/*
 * Simple initialize-expression subtype with no features of its own; it only reports its own EClass
 * and inherits all behavior from InitExpSimpleImpl.
 */
package com.ibm.rational.testrt.model.testedvariable.impl;

import com.ibm.rational.testrt.model.testedvariable.InitExpNoInit;
import com.ibm.rational.testrt.model.testedvariable.TestedvariablePackage;

import org.eclipse.emf.ecore.EClass;

public class InitExpNoInitImpl extends InitExpSimpleImpl implements InitExpNoInit {

	protected InitExpNoInitImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return TestedvariablePackage.Literals.INIT_EXP_NO_INIT;
	}
}
