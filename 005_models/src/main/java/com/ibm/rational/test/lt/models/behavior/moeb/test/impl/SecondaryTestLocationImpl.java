/*
 * Gives the SecondaryTestLocation model type a concrete class with no features of its own; it
 * inherits all state from TestLocationImpl and only reports SECONDARY_TEST_LOCATION as its EClass.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.test.impl;

import com.ibm.rational.test.lt.models.behavior.moeb.test.SecondaryTestLocation;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestPackage;

import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>Secondary Test Location</b></em>'.
 */
public class SecondaryTestLocationImpl extends TestLocationImpl implements SecondaryTestLocation {
	@Override
	protected EClass eStaticClass() {
		return TestPackage.Literals.SECONDARY_TEST_LOCATION;
	}

} //SecondaryTestLocationImpl
