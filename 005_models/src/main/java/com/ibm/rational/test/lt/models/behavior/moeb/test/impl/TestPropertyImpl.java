package com.ibm.rational.test.lt.models.behavior.moeb.test.impl;

import com.ibm.rational.test.lt.models.behavior.moeb.test.TestPackage;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestProperty;

import org.eclipse.emf.ecore.EClass;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Test Property</b></em>'.
 * <!-- end-user-doc -->
 *
 * @generated
 */
public class TestPropertyImpl extends TestParameterImpl implements TestProperty {
	@Override
	protected EClass eStaticClass() {
		return TestPackage.Literals.TEST_PROPERTY;
	}
	
} // TestPropertyImpl
