package com.ibm.rational.test.lt.models.behavior.lttest.impl;

import com.ibm.rational.test.lt.models.behavior.common.impl.LTBlockImpl;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestPackage;
import com.ibm.rational.test.lt.models.behavior.lttest.Option;

import org.eclipse.emf.ecore.EClass;

/**
 * LT Option class
 * @see LTBlockImpl
 * @generated NOT
 */
public abstract class OptionImpl extends LTBlockImpl implements Option {
	
	/**
	 * Constructor
	 */
	protected OptionImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * Returns the static definition of the class
	 * <!-- end-user-doc -->
	 * @see org.eclipse.emf.ecore.impl.EObjectImpl#eStaticClass()
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return LttestPackage.Literals.OPTION;
	}
}
