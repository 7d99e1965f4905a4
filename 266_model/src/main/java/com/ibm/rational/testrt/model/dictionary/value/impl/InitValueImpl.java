/*
 * Classic value that adds no state and only reports INIT_VALUE as its static class; id handling
 * comes from EObjectWithIDImpl.
 */
package com.ibm.rational.testrt.model.dictionary.value.impl;

import com.ibm.rational.testrt.model.dictionary.value.InitValue;
import com.ibm.rational.testrt.model.dictionary.value.ValuePackage;

import org.eclipse.emf.ecore.EClass;

public class InitValueImpl extends ClassicValueImpl implements InitValue {

	protected InitValueImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ValuePackage.Literals.INIT_VALUE;
	}
}
