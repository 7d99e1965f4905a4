/*
 * Simple initialize-expression subtype with no features of its own; it only reports its own EClass
 * and relies on InitExpSimpleImpl for everything else.
 */
package com.ibm.rational.testrt.model.testedvariable.impl;

import com.ibm.rational.testrt.model.testedvariable.InitExpNoDump;
import com.ibm.rational.testrt.model.testedvariable.TestedvariablePackage;

import org.eclipse.emf.ecore.EClass;

public class InitExpNoDumpImpl extends InitExpSimpleImpl implements InitExpNoDump {

	protected InitExpNoDumpImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return TestedvariablePackage.Literals.INIT_EXP_NO_DUMP;
	}
}
