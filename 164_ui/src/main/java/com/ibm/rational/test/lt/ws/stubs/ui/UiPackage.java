package com.ibm.rational.test.lt.ws.stubs.ui;

import com.ibm.rational.test.lt.ws.stubs.ui.impl.UiPackageImpl;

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
 * @see com.ibm.rational.test.lt.ws.stubs.ui.UiFactory
 * @model kind="package"
 * @generated
 */
public interface UiPackage extends EPackage {
	/**
	 * The package name.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNAME = "ui";

	/**
	 * The package namespace URI.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNS_URI = "http:///com2/ibm/rational/test/lt/ws/stubs/ui.ecore";

	/**
	 * The package namespace name.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNS_PREFIX = "com.ibm.rational.test.lt.ws.stubs.ui";

	/**
	 * The singleton instance of the package.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	UiPackage eINSTANCE = UiPackageImpl.init();

	/**
	 * The meta object id for the '{@link com.ibm.rational.test.lt.ws.stubs.ui.impl.SvcStubServerImpl <em>Svc Stub Server</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ibm.rational.test.lt.ws.stubs.ui.impl.SvcStubServerImpl
	 * @see com.ibm.rational.test.lt.ws.stubs.ui.impl.UiPackageImpl#getSvcStubServer()
	 * @generated
	 */
	int SVC_STUB_SERVER = 0;

	/**
	 * The feature id for the '<em><b>Feature</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int SVC_STUB_SERVER__FEATURE = 5;

	/**
	 * The feature id for the '<em><b>Elements</b></em>' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int SVC_STUB_SERVER__ELEMENTS = 6;

	/**
	 * The feature id for the '<em><b>Location</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int SVC_STUB_SERVER__LOCATION = 7;

	/**
	 * The feature id for the '<em><b>Http Port</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int SVC_STUB_SERVER__HTTP_PORT = 8;

	/**
	 * The feature id for the '<em><b>Https Port</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int SVC_STUB_SERVER__HTTPS_PORT = 9;

	/**
	 * The feature id for the '<em><b>Ssl Use SOA Keystore</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int SVC_STUB_SERVER__SSL_USE_SOA_KEYSTORE = 10;

	/**
	 * The feature id for the '<em><b>Ssl Keystore Name</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int SVC_STUB_SERVER__SSL_KEYSTORE_NAME = 11;

	/**
	 * The feature id for the '<em><b>Ssl Keystore Password</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int SVC_STUB_SERVER__SSL_KEYSTORE_PASSWORD = 12;

	/**
	 * The feature id for the '<em><b>Ssl Use Double Authentication</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int SVC_STUB_SERVER__SSL_USE_DOUBLE_AUTHENTICATION = 13;

	/**
	 * The number of structural features of the '<em>Svc Stub Server</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int SVC_STUB_SERVER_FEATURE_COUNT = 14;

	/**
	 * The meta object id for the '{@link com.ibm.rational.test.lt.ws.stubs.ui.impl.SvcStubFileImpl <em>Svc Stub File</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ibm.rational.test.lt.ws.stubs.ui.impl.SvcStubFileImpl
	 * @see com.ibm.rational.test.lt.ws.stubs.ui.impl.UiPackageImpl#getSvcStubFile()
	 * @generated
	 */
	int SVC_STUB_FILE = 1;

	/**
	 * The number of structural features of the '<em>Svc Stub File</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int SVC_STUB_FILE_FEATURE_COUNT = 3;


	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.ws.stubs.ui.SvcStubServer <em>Svc Stub Server</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Svc Stub Server</em>'.
	 * @see com.ibm.rational.test.lt.ws.stubs.ui.SvcStubServer
	 * @generated
	 */
	EClass getSvcStubServer();

	/**
	 * Returns the meta object for the reference '{@link com.ibm.rational.test.lt.ws.stubs.ui.SvcStubServer#getLocation <em>Location</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>Location</em>'.
	 * @see com.ibm.rational.test.lt.ws.stubs.ui.SvcStubServer#getLocation()
	 * @see #getSvcStubServer()
	 * @generated
	 */
	EReference getSvcStubServer_Location();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.ws.stubs.ui.SvcStubServer#getHttpPort <em>Http Port</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Http Port</em>'.
	 * @see com.ibm.rational.test.lt.ws.stubs.ui.SvcStubServer#getHttpPort()
	 * @see #getSvcStubServer()
	 * @generated
	 */
	EAttribute getSvcStubServer_HttpPort();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.ws.stubs.ui.SvcStubServer#getHttpsPort <em>Https Port</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Https Port</em>'.
	 * @see com.ibm.rational.test.lt.ws.stubs.ui.SvcStubServer#getHttpsPort()
	 * @see #getSvcStubServer()
	 * @generated
	 */
	EAttribute getSvcStubServer_HttpsPort();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.ws.stubs.ui.SvcStubServer#isSslUseSOAKeystore <em>Ssl Use SOA Keystore</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Ssl Use SOA Keystore</em>'.
	 * @see com.ibm.rational.test.lt.ws.stubs.ui.SvcStubServer#isSslUseSOAKeystore()
	 * @see #getSvcStubServer()
	 * @generated
	 */
	EAttribute getSvcStubServer_SslUseSOAKeystore();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.ws.stubs.ui.SvcStubServer#getSslKeystoreName <em>Ssl Keystore Name</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Ssl Keystore Name</em>'.
	 * @see com.ibm.rational.test.lt.ws.stubs.ui.SvcStubServer#getSslKeystoreName()
	 * @see #getSvcStubServer()
	 * @generated
	 */
	EAttribute getSvcStubServer_SslKeystoreName();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.ws.stubs.ui.SvcStubServer#getSslKeystorePassword <em>Ssl Keystore Password</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Ssl Keystore Password</em>'.
	 * @see com.ibm.rational.test.lt.ws.stubs.ui.SvcStubServer#getSslKeystorePassword()
	 * @see #getSvcStubServer()
	 * @generated
	 */
	EAttribute getSvcStubServer_SslKeystorePassword();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.ws.stubs.ui.SvcStubServer#isSslUseDoubleAuthentication <em>Ssl Use Double Authentication</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Ssl Use Double Authentication</em>'.
	 * @see com.ibm.rational.test.lt.ws.stubs.ui.SvcStubServer#isSslUseDoubleAuthentication()
	 * @see #getSvcStubServer()
	 * @generated
	 */
	EAttribute getSvcStubServer_SslUseDoubleAuthentication();

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.ws.stubs.ui.SvcStubFile <em>Svc Stub File</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Svc Stub File</em>'.
	 * @see com.ibm.rational.test.lt.ws.stubs.ui.SvcStubFile
	 * @generated
	 */
	EClass getSvcStubFile();

	/**
	 * Returns the factory that creates the instances of the model.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the factory that creates the instances of the model.
	 * @generated
	 */
	UiFactory getUiFactory();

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
		 * The meta object literal for the '{@link com.ibm.rational.test.lt.ws.stubs.ui.impl.SvcStubServerImpl <em>Svc Stub Server</em>}' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.ibm.rational.test.lt.ws.stubs.ui.impl.SvcStubServerImpl
		 * @see com.ibm.rational.test.lt.ws.stubs.ui.impl.UiPackageImpl#getSvcStubServer()
		 * @generated
		 */
		EClass SVC_STUB_SERVER = eINSTANCE.getSvcStubServer();

		/**
		 * The meta object literal for the '<em><b>Location</b></em>' reference feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EReference SVC_STUB_SERVER__LOCATION = eINSTANCE.getSvcStubServer_Location();

		/**
		 * The meta object literal for the '<em><b>Http Port</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute SVC_STUB_SERVER__HTTP_PORT = eINSTANCE.getSvcStubServer_HttpPort();

		/**
		 * The meta object literal for the '<em><b>Https Port</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute SVC_STUB_SERVER__HTTPS_PORT = eINSTANCE.getSvcStubServer_HttpsPort();

		/**
		 * The meta object literal for the '<em><b>Ssl Use SOA Keystore</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute SVC_STUB_SERVER__SSL_USE_SOA_KEYSTORE = eINSTANCE.getSvcStubServer_SslUseSOAKeystore();

		/**
		 * The meta object literal for the '<em><b>Ssl Keystore Name</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute SVC_STUB_SERVER__SSL_KEYSTORE_NAME = eINSTANCE.getSvcStubServer_SslKeystoreName();

		/**
		 * The meta object literal for the '<em><b>Ssl Keystore Password</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute SVC_STUB_SERVER__SSL_KEYSTORE_PASSWORD = eINSTANCE.getSvcStubServer_SslKeystorePassword();

		/**
		 * The meta object literal for the '<em><b>Ssl Use Double Authentication</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute SVC_STUB_SERVER__SSL_USE_DOUBLE_AUTHENTICATION = eINSTANCE.getSvcStubServer_SslUseDoubleAuthentication();

		/**
		 * The meta object literal for the '{@link com.ibm.rational.test.lt.ws.stubs.ui.impl.SvcStubFileImpl <em>Svc Stub File</em>}' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.ibm.rational.test.lt.ws.stubs.ui.impl.SvcStubFileImpl
		 * @see com.ibm.rational.test.lt.ws.stubs.ui.impl.UiPackageImpl#getSvcStubFile()
		 * @generated
		 */
		EClass SVC_STUB_FILE = eINSTANCE.getSvcStubFile();

	}

} //UiPackage
