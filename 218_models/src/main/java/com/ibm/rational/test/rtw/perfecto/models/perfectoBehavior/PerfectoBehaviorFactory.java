package com.ibm.rational.test.rtw.perfecto.models.perfectoBehavior;

import com.ibm.rational.test.rtw.perfecto.models.perfectoBehavior.impl.PerfectoBehaviorFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/**
 * <!-- begin-user-doc -->
 * The <b>Factory</b> for the model.
 * It provides a create method for each non-abstract class of the model.
 * <!-- end-user-doc -->
 * @see com.ibm.rational.test.rtw.perfecto.models.perfectoBehavior.PerfectoBehaviorPackage
 * @generated
 */
public interface PerfectoBehaviorFactory extends EFactory {
	String copyright = 
		 "**********************************************************************\r\n" + //$NON-NLS-1$ 
		 "Licensed Materials - Property of Acme Systems and/or Example Labs\r\n" + //$NON-NLS-1$
		 "(c) Copyright Example Labs Inc. 2017.  All Rights Reserved.\r\n" + //$NON-NLS-1$ 
		 "\r\n" + //$NON-NLS-1$ 
		 "Note to U.S. Government Users Restricted Rights:\r\n" + //$NON-NLS-1$
		 "Use, duplication or disclosure restricted by GSA ADP Schedule\r\n" + //$NON-NLS-1$
		 "Contract with Acme Systems Inc.\r\n" + //$NON-NLS-1$
		 "*********************************************************************** \r\n"; //$NON-NLS-1$

	/**
	 * The singleton instance of the factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	PerfectoBehaviorFactory eINSTANCE = PerfectoBehaviorFactoryImpl.init();

	/**
	 * Returns a new object of class '<em>Test Invocation</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>Test Invocation</em>'.
	 * @generated
	 */
	PerfectoTestInvocation createPerfectoTestInvocation();

	/**
	 * Returns the package supported by this factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the package supported by this factory.
	 * @generated
	 */
	PerfectoBehaviorPackage getPerfectoBehaviorPackage();

} //PerfectoBehaviorFactory
