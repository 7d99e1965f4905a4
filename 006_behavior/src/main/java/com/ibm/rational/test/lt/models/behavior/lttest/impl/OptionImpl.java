package com.ibm.rational.test.lt.models.behavior.lttest.impl;

import com.ibm.rational.test.lt.models.behavior.common.impl.LTBlockImpl;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestPackage;
import com.ibm.rational.test.lt.models.behavior.lttest.Option;

import org.eclipse.emf.ecore.EClass;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Option</b></em>'.
 * <!-- end-user-doc -->
 */
public abstract class OptionImpl extends LTBlockImpl implements Option {
	/**
	 * <!-- begin-user-doc -->
	 * Creates an instance of <b>LT Option</b>
	 * <!-- end-user-doc -->
	 */
	protected OptionImpl() {
		// Abstract, so only subclasses are instantiated. eStaticClass ties every instance to the
		// Option EClass.
		super();
	}

	protected EClass eStaticClass() {
		return LttestPackage.eINSTANCE.getOption();
	}

} // OptionImpl
