package com.ibm.rational.testrt.model.testasset.impl;

import com.ibm.rational.testrt.model.testasset.TestassetPackage;

import org.eclipse.emf.ecore.EClass;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Class</b></em>'.
 * <!-- end-user-doc -->
 */
public class ClassImpl extends TypeImpl implements com.ibm.rational.testrt.model.testasset.Class {
	/**
	 * Instances come from TestassetFactoryImpl.createClass.
	 */
	protected ClassImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		// Overrides TypeImpl's metaclass so EMF treats instances as CLASS.
		return TestassetPackage.Literals.CLASS;
	}

} //ClassImpl
