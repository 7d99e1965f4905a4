/*
 * Defines a checked expression with no fields of its own. It differs from EVExpCheckedImpl only in
 * the EClass it reports, and it keeps the inherited comparator.
 */
package com.ibm.rational.testrt.model.testedvariable.impl;

import com.ibm.rational.testrt.model.testedvariable.EVExpInitExp;
import com.ibm.rational.testrt.model.testedvariable.TestedvariablePackage;

import org.eclipse.emf.ecore.EClass;

public class EVExpInitExpImpl extends EVExpCheckedImpl implements EVExpInitExp {

	protected EVExpInitExpImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return TestedvariablePackage.Literals.EV_EXP_INIT_EXP;
	}
}
