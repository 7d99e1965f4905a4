package com.ibm.rational.test.rtw.perfecto.models.perfectoBehavior;

import com.ibm.rational.test.rtw.perfecto.models.perfectoBehavior.impl.PerfectoBehaviorPackageImpl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;

/**
 * <!-- begin-user-doc -->
 * The <b>Package</b> for the model.
 * It contains accessors for the meta objects to represent
 * <ul>
 *   <li>each class,</li>
 *   <li>each feature of each class,</li>
 *   <li>each enum,</li>
 *   <li>and each data type</li>
 * </ul>
 * <!-- end-user-doc -->
 * @see com.ibm.rational.test.rtw.perfecto.models.perfectoBehavior.PerfectoBehaviorFactory
 * @model kind="package"
 * @generated
 */
public interface PerfectoBehaviorPackage extends EPackage {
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
	 * The package name.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNAME = "perfectoBehavior";

	/**
	 * The package namespace URI.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNS_URI = "http://com/ibm/rational/test/rtw/perfecto/models/behavior/PerfectoBehavior.ecore";

	/**
	 * The package namespace name.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNS_PREFIX = "PerfectoTestModel";

	/**
	 * The singleton instance of the package.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	PerfectoBehaviorPackage eINSTANCE = PerfectoBehaviorPackageImpl.init();

	/**
	 * The meta object id for the '{@link com.ibm.rational.test.rtw.perfecto.models.perfectoBehavior.impl.PerfectoTestInvocationImpl <em>Test Invocation</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ibm.rational.test.rtw.perfecto.models.perfectoBehavior.impl.PerfectoTestInvocationImpl
	 * @see com.ibm.rational.test.rtw.perfecto.models.perfectoBehavior.impl.PerfectoBehaviorPackageImpl#getPerfectoTestInvocation()
	 * @generated
	 */
	int PERFECTO_TEST_INVOCATION = 0;

	/**
	 * The feature id for the '<em><b>Disabled Count</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int PERFECTO_TEST_INVOCATION__DISABLED_COUNT = 0;

	/**
	 * The feature id for the '<em><b>Transform Id</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int PERFECTO_TEST_INVOCATION__TRANSFORM_ID = 1;

	/**
	 * The feature id for the '<em><b>Always Log</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int PERFECTO_TEST_INVOCATION__ALWAYS_LOG = 2;

	/**
	 * The feature id for the '<em><b>Cb Requirement Target</b></em>' map.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int PERFECTO_TEST_INVOCATION__CB_REQUIREMENT_TARGET = 3;

	/**
	 * The feature id for the '<em><b>Cb Errors</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int PERFECTO_TEST_INVOCATION__CB_ERRORS = 4;

	/**
	 * The feature id for the '<em><b>Test Path</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int PERFECTO_TEST_INVOCATION__TEST_PATH = 5;

	/**
	 * The feature id for the '<em><b>Execution Arguments</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int PERFECTO_TEST_INVOCATION__EXECUTION_ARGUMENTS = 6;

	/**
	 * The feature id for the '<em><b>Options</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int PERFECTO_TEST_INVOCATION__OPTIONS = 7;

	/**
	 * The feature id for the '<em><b>Vars</b></em>' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int PERFECTO_TEST_INVOCATION__VARS = 8;

	/**
	 * The feature id for the '<em><b>Source</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int PERFECTO_TEST_INVOCATION__SOURCE = 9;

	/**
	 * The feature id for the '<em><b>Test Execution</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int PERFECTO_TEST_INVOCATION__TEST_EXECUTION = 10;

	/**
	 * The number of structural features of the '<em>Test Invocation</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int PERFECTO_TEST_INVOCATION_FEATURE_COUNT = 11;


	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.rtw.perfecto.models.perfectoBehavior.PerfectoTestInvocation <em>Test Invocation</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Test Invocation</em>'.
	 * @see com.ibm.rational.test.rtw.perfecto.models.perfectoBehavior.PerfectoTestInvocation
	 * @generated
	 */
	EClass getPerfectoTestInvocation();

	/**
	 * Returns the factory that creates the instances of the model.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the factory that creates the instances of the model.
	 * @generated
	 */
	PerfectoBehaviorFactory getPerfectoBehaviorFactory();

	/**
	 * <!-- begin-user-doc -->
	 * Defines literals for the meta objects that represent
	 * <ul>
	 *   <li>each class,</li>
	 *   <li>each feature of each class,</li>
	 *   <li>each enum,</li>
	 *   <li>and each data type</li>
	 * </ul>
	 * <!-- end-user-doc -->
	 * @generated
	 */
	interface Literals {
		/**
		 * The meta object literal for the '{@link com.ibm.rational.test.rtw.perfecto.models.perfectoBehavior.impl.PerfectoTestInvocationImpl <em>Test Invocation</em>}' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.ibm.rational.test.rtw.perfecto.models.perfectoBehavior.impl.PerfectoTestInvocationImpl
		 * @see com.ibm.rational.test.rtw.perfecto.models.perfectoBehavior.impl.PerfectoBehaviorPackageImpl#getPerfectoTestInvocation()
		 * @generated
		 */
		EClass PERFECTO_TEST_INVOCATION = eINSTANCE.getPerfectoTestInvocation();

	}

} //PerfectoBehaviorPackage
