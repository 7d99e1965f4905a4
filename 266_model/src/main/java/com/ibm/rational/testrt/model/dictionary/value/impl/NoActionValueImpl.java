/*
 * Classic value that adds no state and only reports NO_ACTION_VALUE as its static class; id
 * handling comes from EObjectWithIDImpl.
 */
package com.ibm.rational.testrt.model.dictionary.value.impl;

import com.ibm.rational.testrt.model.dictionary.value.NoActionValue;
import com.ibm.rational.testrt.model.dictionary.value.ValuePackage;

import org.eclipse.emf.ecore.EClass;

public class NoActionValueImpl extends ClassicValueImpl implements NoActionValue {

	protected NoActionValueImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ValuePackage.Literals.NO_ACTION_VALUE;
	}
}
