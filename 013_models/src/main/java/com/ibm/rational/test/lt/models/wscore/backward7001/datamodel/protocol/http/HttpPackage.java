package com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.protocol.http;

import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.protocol.http.impl.HttpPackageImpl;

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
 * @see com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.protocol.http.HttpFactory
 * @model kind="package"
 * @generated
 */
public interface HttpPackage extends EPackage {
	/**
	 * The package name.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNAME = "http";

	/**
	 * The package namespace URI.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNS_URI = "http:///com/ibm/rational/test/lt/models/wscore7001/datamodel/protocol/http.ecore";

	/**
	 * The package namespace name.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNS_PREFIX = "com.ibm.rational.test.lt.models.wscore7001.datamodel.protocol.http";

	/**
	 * The singleton instance of the package.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	HttpPackage eINSTANCE = HttpPackageImpl.init();

	/**
	 * The meta object id for the '<em>SSL Connection</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.protocol.http.impl.HttpPackageImpl#getSSLConnection()
	 * @generated
	 */
	int SSL_CONNECTION = 0;

	/**
	 * The feature id for the '<em><b>Store Alias</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int SSL_CONNECTION__STORE_ALIAS = 0;

	/**
	 * The number of structural features of the '<em>SSL Connection</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int SSL_CONNECTION_FEATURE_COUNT = 1;

	/**
	 * The meta object id for the '<em>Proxy</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.protocol.http.impl.HttpPackageImpl#getProxy()
	 * @generated
	 */
	int PROXY = 1;

	/**
	 * The feature id for the '<em><b>Adresse</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int PROXY__ADRESSE = 0;

	/**
	 * The feature id for the '<em><b>Port</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int PROXY__PORT = 1;

	/**
	 * The feature id for the '<em><b>Use Basic Auth</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int PROXY__USE_BASIC_AUTH = 2;

	/**
	 * The feature id for the '<em><b>Basic Authentification</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int PROXY__BASIC_AUTHENTIFICATION = 3;

	/**
	 * The number of structural features of the '<em>Proxy</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int PROXY_FEATURE_COUNT = 4;

	/**
	 * The meta object id for the '<em>Call Configuration Alias</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.protocol.http.impl.HttpPackageImpl#getHttpCallConfigurationAlias()
	 * @generated
	 */
	int HTTP_CALL_CONFIGURATION_ALIAS = 2;

	/**
	 * The feature id for the '<em><b>Name</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int HTTP_CALL_CONFIGURATION_ALIAS__NAME = 0;

	/**
	 * The feature id for the '<em><b>Headeroptions</b></em>' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int HTTP_CALL_CONFIGURATION_ALIAS__HEADEROPTIONS = 1;

	/**
	 * The feature id for the '<em><b>Cookies</b></em>' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int HTTP_CALL_CONFIGURATION_ALIAS__COOKIES = 2;

	/**
	 * The feature id for the '<em><b>Url</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int HTTP_CALL_CONFIGURATION_ALIAS__URL = 3;

	/**
	 * The feature id for the '<em><b>Soap Action</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int HTTP_CALL_CONFIGURATION_ALIAS__SOAP_ACTION = 4;

	/**
	 * The number of structural features of the '<em>Call Configuration Alias</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int HTTP_CALL_CONFIGURATION_ALIAS_FEATURE_COUNT = 5;

	/**
	 * The meta object id for the '<em>Protocol</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.protocol.http.impl.HttpPackageImpl#getHttpProtocol()
	 * @generated
	 */
	int HTTP_PROTOCOL = 3;

	/**
	 * The feature id for the '<em><b>Name</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int HTTP_PROTOCOL__NAME = 0;

	/**
	 * The feature id for the '<em><b>Selected</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int HTTP_PROTOCOL__SELECTED = 1;

	/**
	 * The feature id for the '<em><b>Protocol Configuration Alias</b></em>' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int HTTP_PROTOCOL__PROTOCOL_CONFIGURATION_ALIAS = 2;

	/**
	 * The feature id for the '<em><b>Version</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int HTTP_PROTOCOL__VERSION = 3;

	/**
	 * The number of structural features of the '<em>Protocol</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int HTTP_PROTOCOL_FEATURE_COUNT = 4;

	/**
	 * The meta object id for the '<em>Connection Type</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.protocol.http.impl.HttpPackageImpl#getConnectionType()
	 * @generated
	 */
	int CONNECTION_TYPE = 4;

	/**
	 * The feature id for the '<em><b>Keep Alive</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int CONNECTION_TYPE__KEEP_ALIVE = 0;

	/**
	 * The number of structural features of the '<em>Connection Type</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int CONNECTION_TYPE_FEATURE_COUNT = 1;

	/**
	 * The meta object id for the '<em>Call Configuration</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.protocol.http.impl.HttpPackageImpl#getHttpCallConfiguration()
	 * @generated
	 */
	int HTTP_CALL_CONFIGURATION = 5;

	/**
	 * The feature id for the '<em><b>Connection Type</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int HTTP_CALL_CONFIGURATION__CONNECTION_TYPE = 0;

	/**
	 * The feature id for the '<em><b>SSL Connection</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int HTTP_CALL_CONFIGURATION__SSL_CONNECTION = 1;

	/**
	 * The feature id for the '<em><b>Proxy</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int HTTP_CALL_CONFIGURATION__PROXY = 2;

	/**
	 * The feature id for the '<em><b>Basic Authentification</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int HTTP_CALL_CONFIGURATION__BASIC_AUTHENTIFICATION = 3;

	/**
	 * The feature id for the '<em><b>Use SSL Connection</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int HTTP_CALL_CONFIGURATION__USE_SSL_CONNECTION = 4;

	/**
	 * The feature id for the '<em><b>Use Proxy</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int HTTP_CALL_CONFIGURATION__USE_PROXY = 5;

	/**
	 * The feature id for the '<em><b>Use Basic Auth</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int HTTP_CALL_CONFIGURATION__USE_BASIC_AUTH = 6;

	/**
	 * The number of structural features of the '<em>Call Configuration</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int HTTP_CALL_CONFIGURATION_FEATURE_COUNT = 7;


	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.SSLConnection <em>SSL Connection</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>SSL Connection</em>'.
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.SSLConnection
	 * @generated
	 */
	EClass getSSLConnection();

	/**
	 * Returns the meta object for the attribute '<em>Store Alias</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Store Alias</em>'.
	 * @see #getSSLConnection()
	 * @generated
	 */
	EAttribute getSSLConnection_StoreAlias();

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.Proxy <em>Proxy</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Proxy</em>'.
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.Proxy
	 * @generated
	 */
	EClass getProxy();

	/**
	 * Returns the meta object for the attribute '<em>Adresse</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Adresse</em>'.
	 * @see #getProxy()
	 * @generated
	 */
	EAttribute getProxy_Adresse();

	/**
	 * Returns the meta object for the attribute '<em>Port</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Port</em>'.
	 * @see #getProxy()
	 * @generated
	 */
	EAttribute getProxy_Port();

	/**
	 * Returns the meta object for the attribute '<em>Use Basic Auth</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Use Basic Auth</em>'.
	 * @see #getProxy()
	 * @generated
	 */
	EAttribute getProxy_UseBasicAuth();

	/**
	 * Returns the meta object for the reference '<em>Basic Authentification</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>Basic Authentification</em>'.
	 * @see #getProxy()
	 * @generated
	 */
	EReference getProxy_BasicAuthentification();

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.protocol.http.HttpCallConfigurationAlias <em>Call Configuration Alias</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Call Configuration Alias</em>'.
	 * @see com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.protocol.http.HttpCallConfigurationAlias
	 * @generated
	 */
	EClass getHttpCallConfigurationAlias();

	/**
	 * Returns the meta object for the containment reference list '{@link com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.protocol.http.HttpCallConfigurationAlias#getHeaderoptions <em>Headeroptions</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the containment reference list '<em>Headeroptions</em>'.
	 * @see com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.protocol.http.HttpCallConfigurationAlias#getHeaderoptions()
	 * @see #getHttpCallConfigurationAlias()
	 * @generated
	 */
	EReference getHttpCallConfigurationAlias_Headeroptions();

	/**
	 * Returns the meta object for the containment reference list '{@link com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.protocol.http.HttpCallConfigurationAlias#getCookies <em>Cookies</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the containment reference list '<em>Cookies</em>'.
	 * @see com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.protocol.http.HttpCallConfigurationAlias#getCookies()
	 * @see #getHttpCallConfigurationAlias()
	 * @generated
	 */
	EReference getHttpCallConfigurationAlias_Cookies();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.protocol.http.HttpCallConfigurationAlias#getUrl <em>Url</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Url</em>'.
	 * @see com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.protocol.http.HttpCallConfigurationAlias#getUrl()
	 * @see #getHttpCallConfigurationAlias()
	 * @generated
	 */
	EAttribute getHttpCallConfigurationAlias_Url();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.protocol.http.HttpCallConfigurationAlias#getSoapAction <em>Soap Action</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Soap Action</em>'.
	 * @see com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.protocol.http.HttpCallConfigurationAlias#getSoapAction()
	 * @see #getHttpCallConfigurationAlias()
	 * @generated
	 */
	EAttribute getHttpCallConfigurationAlias_SoapAction();

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpProtocol <em>Protocol</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Protocol</em>'.
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpProtocol
	 * @generated
	 */
	EClass getHttpProtocol();

	/**
	 * Returns the meta object for the attribute '<em>Version</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Version</em>'.
	 * @see #getHttpProtocol()
	 * @generated
	 */
	EAttribute getHttpProtocol_Version();

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.ConnectionType <em>Connection Type</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Connection Type</em>'.
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.ConnectionType
	 * @generated
	 */
	EClass getConnectionType();

	/**
	 * Returns the meta object for the attribute '<em>Keep Alive</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Keep Alive</em>'.
	 * @see #getConnectionType()
	 * @generated
	 */
	EAttribute getConnectionType_KeepAlive();

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfiguration <em>Call Configuration</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Call Configuration</em>'.
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfiguration
	 * @generated
	 */
	EClass getHttpCallConfiguration();

	/**
	 * Returns the meta object for the reference '<em>Connection Type</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>Connection Type</em>'.
	 * @see #getHttpCallConfiguration()
	 * @generated
	 */
	EReference getHttpCallConfiguration_ConnectionType();

	/**
	 * Returns the meta object for the reference '<em>SSL Connection</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>SSL Connection</em>'.
	 * @see #getHttpCallConfiguration()
	 * @generated
	 */
	EReference getHttpCallConfiguration_SSLConnection();

	/**
	 * Returns the meta object for the reference '<em>Proxy</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>Proxy</em>'.
	 * @see #getHttpCallConfiguration()
	 * @generated
	 */
	EReference getHttpCallConfiguration_Proxy();

	/**
	 * Returns the meta object for the reference '<em>Basic Authentification</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>Basic Authentification</em>'.
	 * @see #getHttpCallConfiguration()
	 * @generated
	 */
	EReference getHttpCallConfiguration_BasicAuthentification();

	/**
	 * Returns the meta object for the attribute '<em>Use SSL Connection</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Use SSL Connection</em>'.
	 * @see #getHttpCallConfiguration()
	 * @generated
	 */
	EAttribute getHttpCallConfiguration_UseSSLConnection();

	/**
	 * Returns the meta object for the attribute '<em>Use Proxy</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Use Proxy</em>'.
	 * @see #getHttpCallConfiguration()
	 * @generated
	 */
	EAttribute getHttpCallConfiguration_UseProxy();

	/**
	 * Returns the meta object for the attribute '<em>Use Basic Auth</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Use Basic Auth</em>'.
	 * @see #getHttpCallConfiguration()
	 * @generated
	 */
	EAttribute getHttpCallConfiguration_UseBasicAuth();

	/**
	 * Returns the factory that creates the instances of the model.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the factory that creates the instances of the model.
	 * @generated
	 */
	HttpFactory getHttpFactory();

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
		 * The meta object literal for the '<em>SSL Connection</em>' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.protocol.http.impl.HttpPackageImpl#getSSLConnection()
		 * @generated
		 */
		EClass SSL_CONNECTION = eINSTANCE.getSSLConnection();

		/**
		 * The meta object literal for the '<em><b>Store Alias</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute SSL_CONNECTION__STORE_ALIAS = eINSTANCE.getSSLConnection_StoreAlias();

		/**
		 * The meta object literal for the '<em>Proxy</em>' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.protocol.http.impl.HttpPackageImpl#getProxy()
		 * @generated
		 */
		EClass PROXY = eINSTANCE.getProxy();

		/**
		 * The meta object literal for the '<em><b>Adresse</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute PROXY__ADRESSE = eINSTANCE.getProxy_Adresse();

		/**
		 * The meta object literal for the '<em><b>Port</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute PROXY__PORT = eINSTANCE.getProxy_Port();

		/**
		 * The meta object literal for the '<em><b>Use Basic Auth</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute PROXY__USE_BASIC_AUTH = eINSTANCE.getProxy_UseBasicAuth();

		/**
		 * The meta object literal for the '<em><b>Basic Authentification</b></em>' reference feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EReference PROXY__BASIC_AUTHENTIFICATION = eINSTANCE.getProxy_BasicAuthentification();

		/**
		 * The meta object literal for the '<em>Call Configuration Alias</em>' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.protocol.http.impl.HttpPackageImpl#getHttpCallConfigurationAlias()
		 * @generated
		 */
		EClass HTTP_CALL_CONFIGURATION_ALIAS = eINSTANCE.getHttpCallConfigurationAlias();

		/**
		 * The meta object literal for the '<em><b>Headeroptions</b></em>' containment reference list feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EReference HTTP_CALL_CONFIGURATION_ALIAS__HEADEROPTIONS = eINSTANCE.getHttpCallConfigurationAlias_Headeroptions();

		/**
		 * The meta object literal for the '<em><b>Cookies</b></em>' containment reference list feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EReference HTTP_CALL_CONFIGURATION_ALIAS__COOKIES = eINSTANCE.getHttpCallConfigurationAlias_Cookies();

		/**
		 * The meta object literal for the '<em><b>Url</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute HTTP_CALL_CONFIGURATION_ALIAS__URL = eINSTANCE.getHttpCallConfigurationAlias_Url();

		/**
		 * The meta object literal for the '<em><b>Soap Action</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute HTTP_CALL_CONFIGURATION_ALIAS__SOAP_ACTION = eINSTANCE.getHttpCallConfigurationAlias_SoapAction();

		/**
		 * The meta object literal for the '<em>Protocol</em>' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.protocol.http.impl.HttpPackageImpl#getHttpProtocol()
		 * @generated
		 */
		EClass HTTP_PROTOCOL = eINSTANCE.getHttpProtocol();

		/**
		 * The meta object literal for the '<em><b>Version</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute HTTP_PROTOCOL__VERSION = eINSTANCE.getHttpProtocol_Version();

		/**
		 * The meta object literal for the '<em>Connection Type</em>' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.protocol.http.impl.HttpPackageImpl#getConnectionType()
		 * @generated
		 */
		EClass CONNECTION_TYPE = eINSTANCE.getConnectionType();

		/**
		 * The meta object literal for the '<em><b>Keep Alive</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute CONNECTION_TYPE__KEEP_ALIVE = eINSTANCE.getConnectionType_KeepAlive();

		/**
		 * The meta object literal for the '<em>Call Configuration</em>' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.protocol.http.impl.HttpPackageImpl#getHttpCallConfiguration()
		 * @generated
		 */
		EClass HTTP_CALL_CONFIGURATION = eINSTANCE.getHttpCallConfiguration();

		/**
		 * The meta object literal for the '<em><b>Connection Type</b></em>' reference feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EReference HTTP_CALL_CONFIGURATION__CONNECTION_TYPE = eINSTANCE.getHttpCallConfiguration_ConnectionType();

		/**
		 * The meta object literal for the '<em><b>SSL Connection</b></em>' reference feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EReference HTTP_CALL_CONFIGURATION__SSL_CONNECTION = eINSTANCE.getHttpCallConfiguration_SSLConnection();

		/**
		 * The meta object literal for the '<em><b>Proxy</b></em>' reference feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EReference HTTP_CALL_CONFIGURATION__PROXY = eINSTANCE.getHttpCallConfiguration_Proxy();

		/**
		 * The meta object literal for the '<em><b>Basic Authentification</b></em>' reference feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EReference HTTP_CALL_CONFIGURATION__BASIC_AUTHENTIFICATION = eINSTANCE.getHttpCallConfiguration_BasicAuthentification();

		/**
		 * The meta object literal for the '<em><b>Use SSL Connection</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute HTTP_CALL_CONFIGURATION__USE_SSL_CONNECTION = eINSTANCE.getHttpCallConfiguration_UseSSLConnection();

		/**
		 * The meta object literal for the '<em><b>Use Proxy</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute HTTP_CALL_CONFIGURATION__USE_PROXY = eINSTANCE.getHttpCallConfiguration_UseProxy();

		/**
		 * The meta object literal for the '<em><b>Use Basic Auth</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute HTTP_CALL_CONFIGURATION__USE_BASIC_AUTH = eINSTANCE.getHttpCallConfiguration_UseBasicAuth();

	}

} //HttpPackage
