/*
 * Gives the InputValues model type a concrete class that adds no features; it only reports
 * INPUT_VALUES as its EClass, and all of its state comes from TestParameterImpl.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.test.impl;

import com.ibm.rational.test.lt.models.behavior.moeb.test.InputValues;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestPackage;

import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>Input Values</b></em>'.
 */
public class InputValuesImpl extends TestParameterImpl implements InputValues {
	@Override
	protected EClass eStaticClass() {
		return TestPackage.Literals.INPUT_VALUES;
	}

} //InputValuesImpl
