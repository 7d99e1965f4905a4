/*
 * Complex initialize-expression subtype with no features of its own; it only reports its own
 * EClass, and the datapool and foreach initializers extend it.
 */
package com.ibm.rational.testrt.model.testedvariable.impl;

import com.ibm.rational.testrt.model.testedvariable.InitExpMultiple;
import com.ibm.rational.testrt.model.testedvariable.TestedvariablePackage;

import org.eclipse.emf.ecore.EClass;

public class InitExpMultipleImpl extends InitExpComplexImpl implements InitExpMultiple {

	protected InitExpMultipleImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return TestedvariablePackage.Literals.INIT_EXP_MULTIPLE;
	}
}
