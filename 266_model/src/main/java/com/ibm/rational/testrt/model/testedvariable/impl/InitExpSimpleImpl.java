/*
 * Simple initialize-expression subtype with no features of its own; it only reports its own
 * EClass, and the constructor, dico, native, no-dump and no-init initializers extend it.
 */
package com.ibm.rational.testrt.model.testedvariable.impl;

import com.ibm.rational.testrt.model.testedvariable.InitExpSimple;
import com.ibm.rational.testrt.model.testedvariable.TestedvariablePackage;

import org.eclipse.emf.ecore.EClass;

public class InitExpSimpleImpl extends InitializeExpressionImpl implements InitExpSimple {

	protected InitExpSimpleImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return TestedvariablePackage.Literals.INIT_EXP_SIMPLE;
	}
}
