/*
 * Binds the VARIABLE metaclass to EObjectWithIDImpl, which supplies all state, including the id,
 * and all reflective access.
 */
package com.ibm.rational.testrt.model.testasset.impl;

import com.ibm.rational.testrt.model.EObjectWithID;
import com.ibm.rational.testrt.model.impl.EObjectWithIDImpl;
import com.ibm.rational.testrt.model.testasset.TestassetPackage;
import com.ibm.rational.testrt.model.testasset.Variable;

import org.eclipse.emf.ecore.EClass;

public class VariableImpl extends EObjectWithIDImpl implements Variable {

	protected VariableImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return TestassetPackage.Literals.VARIABLE;
	}
}
