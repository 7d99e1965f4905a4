package com.ibm.rational.test.lt.models.behavior.security;

import com.ibm.rational.test.lt.models.behavior.security.impl.SecurityPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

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
 * @see com.ibm.rational.test.lt.models.behavior.security.SecurityFactory
 * @model kind="package"
 * @generated
 */
public interface SecurityPackage extends EPackage {
	/**
	 * The package name.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNAME = "security"; //$NON-NLS-1$

	/**
	 * The package namespace URI.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNS_URI = "http:///LTBehaviorModel/behavior/security.ecore"; //$NON-NLS-1$

	/**
	 * The package namespace name.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNS_PREFIX = "LTBehaviorModel.behavior.security"; //$NON-NLS-1$

	/**
	 * The singleton instance of the package.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	SecurityPackage eINSTANCE = SecurityPackageImpl.init();

	/**
	 * The meta object id for the '{@link com.ibm.rational.test.lt.models.behavior.security.impl.KerberosImpl <em>Kerberos</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ibm.rational.test.lt.models.behavior.security.impl.KerberosImpl
	 * @see com.ibm.rational.test.lt.models.behavior.security.impl.SecurityPackageImpl#getKerberos()
	 * @generated
	 */
	int KERBEROS = 0;

	/**
	 * The feature id for the '<em><b>Disabled Count</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int KERBEROS__DISABLED_COUNT = 0;

	/**
	 * The feature id for the '<em><b>Transform Id</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int KERBEROS__TRANSFORM_ID = 1;

	/**
	 * The feature id for the '<em><b>Always Log</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int KERBEROS__ALWAYS_LOG = 2;

	/**
	 * The feature id for the '<em><b>CB Requirement Target</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int KERBEROS__CB_REQUIREMENT_TARGET = 3;

	/**
	 * The feature id for the '<em><b>CB Errors</b></em>' attribute list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int KERBEROS__CB_ERRORS = 4;

	/**
	 * The feature id for the '<em><b>Substituters</b></em>' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int KERBEROS__SUBSTITUTERS = 5;

	/**
	 * The feature id for the '<em><b>User ID</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int KERBEROS__USER_ID = 6;

	/**
	 * The feature id for the '<em><b>Password</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int KERBEROS__PASSWORD = 7;

	/**
	 * The feature id for the '<em><b>Realm</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int KERBEROS__REALM = 8;

	/**
	 * The feature id for the '<em><b>Attached File Proxy</b></em>' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int KERBEROS__ATTACHED_FILE_PROXY = 9;

	/**
	 * The feature id for the '<em><b>Attached File</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int KERBEROS__ATTACHED_FILE = 10;

	/**
	 * The feature id for the '<em><b>Server Realm</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int KERBEROS__SERVER_REALM = 11;

	/**
	 * The feature id for the '<em><b>KDC</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int KERBEROS__KDC = 12;

	/**
	 * The feature id for the '<em><b>Server KDC</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int KERBEROS__SERVER_KDC = 13;

	/**
	 * The number of structural features of the '<em>Kerberos</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int KERBEROS_FEATURE_COUNT = 14;

	/**
	 * The meta object id for the '{@link com.ibm.rational.test.lt.models.behavior.security.impl.SmartCardImpl <em>Smart Card</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ibm.rational.test.lt.models.behavior.security.impl.SmartCardImpl
	 * @see com.ibm.rational.test.lt.models.behavior.security.impl.SecurityPackageImpl#getSmartCard()
	 * @generated
	 */
	int SMART_CARD = 1;

	/**
	 * The feature id for the '<em><b>Disabled Count</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int SMART_CARD__DISABLED_COUNT = 0;

	/**
	 * The feature id for the '<em><b>Transform Id</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int SMART_CARD__TRANSFORM_ID = 1;

	/**
	 * The feature id for the '<em><b>Always Log</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int SMART_CARD__ALWAYS_LOG = 2;

	/**
	 * The feature id for the '<em><b>CB Requirement Target</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int SMART_CARD__CB_REQUIREMENT_TARGET = 3;

	/**
	 * The feature id for the '<em><b>CB Errors</b></em>' attribute list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int SMART_CARD__CB_ERRORS = 4;

	/**
	 * The feature id for the '<em><b>Substituters</b></em>' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int SMART_CARD__SUBSTITUTERS = 5;

	/**
	 * The feature id for the '<em><b>Pin</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int SMART_CARD__PIN = 6;

	/**
	 * The feature id for the '<em><b>Alias</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int SMART_CARD__ALIAS = 7;

	/**
	 * The number of structural features of the '<em>Smart Card</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int SMART_CARD_FEATURE_COUNT = 8;

	/**
	 * The meta object id for the '{@link com.ibm.rational.test.lt.models.behavior.security.impl.SecurityContainerImpl <em>Security</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ibm.rational.test.lt.models.behavior.security.impl.SecurityContainerImpl
	 * @see com.ibm.rational.test.lt.models.behavior.security.impl.SecurityPackageImpl#getSecurityContainer()
	 * @generated
	 */
	int SECURITY_CONTAINER = 2;

	/**
	 * The feature id for the '<em><b>Disabled Count</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int SECURITY_CONTAINER__DISABLED_COUNT = 0;

	/**
	 * The feature id for the '<em><b>Transform Id</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int SECURITY_CONTAINER__TRANSFORM_ID = 1;

	/**
	 * The feature id for the '<em><b>Always Log</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int SECURITY_CONTAINER__ALWAYS_LOG = 2;

	/**
	 * The feature id for the '<em><b>CB Requirement Target</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int SECURITY_CONTAINER__CB_REQUIREMENT_TARGET = 3;

	/**
	 * The feature id for the '<em><b>CB Errors</b></em>' attribute list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int SECURITY_CONTAINER__CB_ERRORS = 4;

	/**
	 * The feature id for the '<em><b>Kerberos</b></em>' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int SECURITY_CONTAINER__KERBEROS = 5;

	/**
	 * The feature id for the '<em><b>Smart Card</b></em>' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int SECURITY_CONTAINER__SMART_CARD = 6;

	/**
	 * The number of structural features of the '<em>Security</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int SECURITY_CONTAINER_FEATURE_COUNT = 7;

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.behavior.security.SecurityContainer <em>Security</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Security</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.security.SecurityContainer
	 * @generated
	 */
	EClass getSecurityContainer();

	/**
	 * Returns the meta object for the containment reference '{@link com.ibm.rational.test.lt.models.behavior.security.SecurityContainer#getKerberos <em>Kerberos</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the containment reference '<em>Kerberos</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.security.SecurityContainer#getKerberos()
	 * @see #getSecurityContainer()
	 * @generated
	 */
	EReference getSecurityContainer_Kerberos();

	/**
	 * Returns the meta object for the containment reference '{@link com.ibm.rational.test.lt.models.behavior.security.SecurityContainer#getSmartCard <em>Smart Card</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the containment reference '<em>Smart Card</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.security.SecurityContainer#getSmartCard()
	 * @see #getSecurityContainer()
	 * @generated
	 */
	EReference getSecurityContainer_SmartCard();

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.behavior.security.Kerberos <em>Kerberos</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Kerberos</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.security.Kerberos
	 * @generated
	 */
	EClass getKerberos();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.security.Kerberos#getUserID <em>User ID</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>User ID</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.security.Kerberos#getUserID()
	 * @see #getKerberos()
	 * @generated
	 */
	EAttribute getKerberos_UserID();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.security.Kerberos#getPassword <em>Password</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Password</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.security.Kerberos#getPassword()
	 * @see #getKerberos()
	 * @generated
	 */
	EAttribute getKerberos_Password();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.security.Kerberos#getRealm <em>Realm</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Realm</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.security.Kerberos#getRealm()
	 * @see #getKerberos()
	 * @generated
	 */
	EAttribute getKerberos_Realm();

	/**
	 * Returns the meta object for the containment reference '{@link com.ibm.rational.test.lt.models.behavior.security.Kerberos#getAttachedFileProxy <em>Attached File Proxy</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the containment reference '<em>Attached File Proxy</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.security.Kerberos#getAttachedFileProxy()
	 * @see #getKerberos()
	 * @generated
	 */
	EReference getKerberos_AttachedFileProxy();

	/**
	 * Returns the meta object for the reference '{@link com.ibm.rational.test.lt.models.behavior.security.Kerberos#getAttachedFile <em>Attached File</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>Attached File</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.security.Kerberos#getAttachedFile()
	 * @see #getKerberos()
	 * @generated
	 */
	EReference getKerberos_AttachedFile();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.security.Kerberos#getServerRealm <em>Server Realm</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Server Realm</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.security.Kerberos#getServerRealm()
	 * @see #getKerberos()
	 * @generated
	 */
	EAttribute getKerberos_ServerRealm();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.security.Kerberos#getKDC <em>KDC</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>KDC</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.security.Kerberos#getKDC()
	 * @see #getKerberos()
	 * @generated
	 */
	EAttribute getKerberos_KDC();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.security.Kerberos#getServerKDC <em>Server KDC</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Server KDC</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.security.Kerberos#getServerKDC()
	 * @see #getKerberos()
	 * @generated
	 */
	EAttribute getKerberos_ServerKDC();

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.behavior.security.SmartCard <em>Smart Card</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Smart Card</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.security.SmartCard
	 * @generated
	 */
	EClass getSmartCard();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.security.SmartCard#getPin <em>Pin</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Pin</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.security.SmartCard#getPin()
	 * @see #getSmartCard()
	 * @generated
	 */
	EAttribute getSmartCard_Pin();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.security.SmartCard#getAlias <em>Alias</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Alias</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.security.SmartCard#getAlias()
	 * @see #getSmartCard()
	 * @generated
	 */
	EAttribute getSmartCard_Alias();

	/**
	 * Returns the factory that creates the instances of the model.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the factory that creates the instances of the model.
	 * @generated
	 */
	SecurityFactory getSecurityFactory();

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
		 * The meta object literal for the '{@link com.ibm.rational.test.lt.models.behavior.security.impl.SecurityContainerImpl <em>Security</em>}' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.ibm.rational.test.lt.models.behavior.security.impl.SecurityContainerImpl
		 * @see com.ibm.rational.test.lt.models.behavior.security.impl.SecurityPackageImpl#getSecurityContainer()
		 * @generated
		 */
		EClass SECURITY_CONTAINER = eINSTANCE.getSecurityContainer();

		/**
		 * The meta object literal for the '<em><b>Kerberos</b></em>' containment reference feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EReference SECURITY_CONTAINER__KERBEROS = eINSTANCE.getSecurityContainer_Kerberos();

		/**
		 * The meta object literal for the '<em><b>Smart Card</b></em>' containment reference feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EReference SECURITY_CONTAINER__SMART_CARD = eINSTANCE.getSecurityContainer_SmartCard();

		/**
		 * The meta object literal for the '{@link com.ibm.rational.test.lt.models.behavior.security.impl.KerberosImpl <em>Kerberos</em>}' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.ibm.rational.test.lt.models.behavior.security.impl.KerberosImpl
		 * @see com.ibm.rational.test.lt.models.behavior.security.impl.SecurityPackageImpl#getKerberos()
		 * @generated
		 */
		EClass KERBEROS = eINSTANCE.getKerberos();

		/**
		 * The meta object literal for the '<em><b>User ID</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute KERBEROS__USER_ID = eINSTANCE.getKerberos_UserID();

		/**
		 * The meta object literal for the '<em><b>Password</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute KERBEROS__PASSWORD = eINSTANCE.getKerberos_Password();

		/**
		 * The meta object literal for the '<em><b>Realm</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute KERBEROS__REALM = eINSTANCE.getKerberos_Realm();

		/**
		 * The meta object literal for the '<em><b>Attached File Proxy</b></em>' containment reference feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EReference KERBEROS__ATTACHED_FILE_PROXY = eINSTANCE.getKerberos_AttachedFileProxy();

		/**
		 * The meta object literal for the '<em><b>Attached File</b></em>' reference feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EReference KERBEROS__ATTACHED_FILE = eINSTANCE.getKerberos_AttachedFile();

		/**
		 * The meta object literal for the '<em><b>Server Realm</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute KERBEROS__SERVER_REALM = eINSTANCE.getKerberos_ServerRealm();

		/**
		 * The meta object literal for the '<em><b>KDC</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute KERBEROS__KDC = eINSTANCE.getKerberos_KDC();

		/**
		 * The meta object literal for the '<em><b>Server KDC</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute KERBEROS__SERVER_KDC = eINSTANCE.getKerberos_ServerKDC();

		/**
		 * The meta object literal for the '{@link com.ibm.rational.test.lt.models.behavior.security.impl.SmartCardImpl <em>Smart Card</em>}' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.ibm.rational.test.lt.models.behavior.security.impl.SmartCardImpl
		 * @see com.ibm.rational.test.lt.models.behavior.security.impl.SecurityPackageImpl#getSmartCard()
		 * @generated
		 */
		EClass SMART_CARD = eINSTANCE.getSmartCard();

		/**
		 * The meta object literal for the '<em><b>Pin</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute SMART_CARD__PIN = eINSTANCE.getSmartCard_Pin();

		/**
		 * The meta object literal for the '<em><b>Alias</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute SMART_CARD__ALIAS = eINSTANCE.getSmartCard_Alias();

	}

} //SecurityPackage
