/*
 * Inherits all its data and behaviour from InitExpSimpleImpl and only reports its own metaclass,
 * INIT_EXP_TO_FIELD, so EMF reflection sees it as a distinct type.
 */
package com.ibm.rational.testrt.model.testedvariable.impl;

import com.ibm.rational.testrt.model.testedvariable.InitExpToField;
import com.ibm.rational.testrt.model.testedvariable.TestedvariablePackage;

import org.eclipse.emf.ecore.EClass;

public class InitExpToFieldImpl extends InitExpSimpleImpl implements InitExpToField {

	protected InitExpToFieldImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return TestedvariablePackage.Literals.INIT_EXP_TO_FIELD;
	}
}
