package com.ibm.rational.test.lt.models.behavior.lttest.impl;

import com.ibm.rational.test.lt.models.behavior.lttest.Datapool;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestPackage;

import org.eclipse.emf.ecore.EClass;

/**
 * 
 * <!-- begin-user-doc --> An implementation of the model object ' <em><b>Datapool</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * </p>
 *
 * @generated
 */
public class DatapoolImpl extends com.ibm.rational.test.common.models.behavior.cbdata.impl.DatapoolImpl implements Datapool {
	/**
	 * <!-- begin-user-doc -->
	 * Constructor
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected DatapoolImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return LttestPackage.Literals.DATAPOOL;
	}
} //DatapoolImpl
