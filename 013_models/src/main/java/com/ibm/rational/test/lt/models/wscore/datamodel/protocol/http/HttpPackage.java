/*
 * Describes the HTTP configuration model to EMF. It declares the namespace name, URI and prefix,
 * an int ID for each of nine classifiers, and int feature IDs numbered from 0 inside each class.
 * Getters return the matching EClass, EAttribute and EReference meta-objects. eINSTANCE is set
 * from HttpPackageImpl.init() when this interface is initialized, and the nested Literals
 * interface reads each meta-object through eINSTANCE.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.impl.HttpPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * Some IDs for a class are declared apart from that class's block, such as PROXY__USE_NTLMAUTH and
 * the later HTTP_CALL_CONFIGURATION__ IDs near the end. Search by prefix before picking a new
 * number, so that no ID is reused within a class.
 */
public interface HttpPackage extends EPackage {
	
	// Package qualified name.
	String eNAME = "http"; //$NON-NLS-1$

	// Package namespace URI.
	String eNS_URI = "http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/http.ecore"; //$NON-NLS-1$

	// Package namespace prefix.
	String eNS_PREFIX = "com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http"; //$NON-NLS-1$

	// Package singleton instance.
	HttpPackage eINSTANCE = HttpPackageImpl.init();


	/**
	 * Classifier IDs run 0 to 8, each different: SSL connection, proxy, alias, protocol,
	 * connection type, call configuration, NTLM, Kerberos, custom class adapter.
	 */
	int SSL_CONNECTION = 0;
	
	/**
	 * Feature IDs restart at 0 in every class, so 0 is the store alias here, the address in PROXY
	 * and keep-alive in CONNECTION_TYPE; an ID means something only together with its class.
	 */
	int SSL_CONNECTION__STORE_ALIAS = 0;

	/**
	 * A FEATURE_COUNT equals the number of IDs in the block above it: the one feature here has ID
	 * 0, giving 1.
	 */
	int SSL_CONNECTION_FEATURE_COUNT = 1;

	int PROXY = 1;

	/**
	 * Proxy IDs 0 to 3 run address, port, basic-auth flag, basic-auth reference; the NTLM pair at
	 * 4 and 5 is declared further down.
	 */
	int PROXY__ADRESSE = 0;

	int PROXY__PORT = 1;

	int PROXY__USE_BASIC_AUTH = 2;
	int PROXY__BASIC_AUTHENTIFICATION = 3;

	int PROXY_FEATURE_COUNT = 4;
	
	int HTTP_CALL_CONFIGURATION_ALIAS = 2;

	/**
	 * ID 0, the name, has no meta-object getter in this interface. HttpCallConfigurationAlias
	 * extends ProtocolConfigurationAlias, and EMF numbers inherited features before a class's own,
	 * so the alias's own features start at 1.
	 */
	int HTTP_CALL_CONFIGURATION_ALIAS__NAME = 0;

	int HTTP_CALL_CONFIGURATION_ALIAS__HEADEROPTIONS = 1;

	int HTTP_CALL_CONFIGURATION_ALIAS__COOKIES = 2;
	
	int HTTP_CALL_CONFIGURATION_ALIAS__URL = 3;
	
	int HTTP_CALL_CONFIGURATION_ALIAS__HTTP_METHOD = 4;

	/**
	 * IDs 5 to 10 hold the REST and cookie settings. Parameters, resource, separator and cookie
	 * version are references, as their getters return EReference; the URL-parse and Set-Cookie2
	 * flags are attributes.
	 */
	int HTTP_CALL_CONFIGURATION_ALIAS__REST_PARAMETERS = 5;

	int HTTP_CALL_CONFIGURATION_ALIAS__REST_RESOURCE = 6;

	int HTTP_CALL_CONFIGURATION_ALIAS__REST_PARAMETER_SEPARATOR = 7;

	int HTTP_CALL_CONFIGURATION_ALIAS__REST_URL_PARSE = 8;

	int HTTP_CALL_CONFIGURATION_ALIAS__COOKIE_VERSION = 9;

	int HTTP_CALL_CONFIGURATION_ALIAS__USE_SET_COOKIE2 = 10;

	/**
	 * Eleven features, IDs 0 to 10; a new alias feature would take ID 11 and raise this count to
	 * 12.
	 */
	int HTTP_CALL_CONFIGURATION_ALIAS_FEATURE_COUNT = 11;
	
	int HTTP_PROTOCOL = 3;

	/**
	 * IDs 0 to 2 have no getter here. HttpProtocol extends Protocol, so under EMF's
	 * inherited-first numbering they come from it, and the version attribute follows at 3.
	 */
	int HTTP_PROTOCOL__NAME = 0;

	int HTTP_PROTOCOL__SELECTED = 1;

	int HTTP_PROTOCOL__PROTOCOL_CONFIGURATION_ALIAS = 2;

	int HTTP_PROTOCOL__VERSION = 3;

	int HTTP_PROTOCOL_FEATURE_COUNT = 4;
	
	int CONNECTION_TYPE = 4;
	
	int CONNECTION_TYPE__KEEP_ALIVE = 0;
	
	int CONNECTION_TYPE_FEATURE_COUNT = 1;

	int HTTP_CALL_CONFIGURATION = 5;
	
	/**
	 * There are seventeen features, IDs 0 to 16. The three use flags follow the four references.
	 */
	int HTTP_CALL_CONFIGURATION__CONNECTION_TYPE = 0;

	int HTTP_CALL_CONFIGURATION__SSL_CONNECTION = 1;

	int HTTP_CALL_CONFIGURATION__PROXY = 2;

	int HTTP_CALL_CONFIGURATION__BASIC_AUTHENTIFICATION = 3;

	/**
	 * Boolean flags 4 to 6 sit beside references 1 to 3: the SSL flag beside SSL_CONNECTION, the
	 * proxy flag beside PROXY, the basic-auth flag beside BASIC_AUTHENTIFICATION.
	 */
	int HTTP_CALL_CONFIGURATION__USE_SSL_CONNECTION = 4;

	int HTTP_CALL_CONFIGURATION__USE_PROXY = 5;

	int HTTP_CALL_CONFIGURATION__USE_BASIC_AUTH = 6;

	/**
	 * The count covers IDs 0 to 6 above and 7 to 16 declared further down; a new
	 * call-configuration feature would take 17 and raise this to 18.
	 */
	int HTTP_CALL_CONFIGURATION_FEATURE_COUNT = 17;

	int NTLM_AUTHENTIFICATION = 6;
	/**
	 * NTLM IDs 0 to 5 cover the two Neg names, the three Aut names and the password, all
	 * attributes per their getters; the Version2 flag takes ID 6, declared further down.
	 */
	int NTLM_AUTHENTIFICATION__NEG_DOMAIN_NAME = 0;
	int NTLM_AUTHENTIFICATION__NEG_HOST_NAME = 1;
	int NTLM_AUTHENTIFICATION__AUT_DOMAIN_NAME = 2;
	int NTLM_AUTHENTIFICATION__AUT_HOST_NAME = 3;
	int NTLM_AUTHENTIFICATION__AUT_USER_NAME = 4;
	int NTLM_AUTHENTIFICATION__AUTH_PASS_WORD = 5;

	int KERBEROS_AUTHENTIFICATION = 7;
	/**
	 * Kerberos IDs 0 to 2 (realm, user name, password) are attributes, while ID 3, the
	 * configuration file, is a reference to another object, as its getter returns EReference.
	 */
	int KERBEROS_AUTHENTIFICATION__REALM = 0;
	int KERBEROS_AUTHENTIFICATION__USER_NAME = 1;
	int KERBEROS_AUTHENTIFICATION__PASSWORD = 2;
	int KERBEROS_AUTHENTIFICATION__CONFIGURATION_FILE = 3;

	int CUSTOM_CLASS_ADAPTER = 8;
	int CUSTOM_CLASS_ADAPTER__USE_CUSTOM_CLASS = 0;
	int CUSTOM_CLASS_ADAPTER__CLASS_NAME = 1;
	/**
	 * Call-configuration IDs resume at 7, after USE_BASIC_AUTH at 6. Each added mechanism comes as
	 * a reference then its use flag: NTLM at 7 and 8, Kerberos at 9 and 10, then the adapter
	 * reference alone at 11.
	 */
	int HTTP_CALL_CONFIGURATION__NTLMAUTHENTIFICATION = 7;
	int HTTP_CALL_CONFIGURATION__USE_NTLMAUTH = 8;
	int HTTP_CALL_CONFIGURATION__KERBEROS_AUTHENTIFICATION = 9;
	int HTTP_CALL_CONFIGURATION__USE_KERBEROS_AUTH = 10;
	int HTTP_CALL_CONFIGURATION__CUSTOM_CLASS_ADAPTER = 11;
	/**
	 * Proxy IDs continue after BASIC_AUTHENTIFICATION at 3, with the NTLM flag at 4 and its
	 * reference at 5. This is the reverse of the call configuration's reference-then-flag order.
	 */
	int PROXY__USE_NTLMAUTH = 4;
	int PROXY__NTLMAUTHENTIFICATION = 5;
	/**
	 * Call-configuration IDs 12 to 16 follow. The HTTP/2 and SNI flags are attributes, and the
	 * various properties, global headers and global cookies are references.
	 * NTLM_AUTHENTIFICATION__VERSION2 between them belongs to the NTLM class.
	 */
	int HTTP_CALL_CONFIGURATION__IS_HTTP2 = 12;
	int NTLM_AUTHENTIFICATION__VERSION2 = 6;
	int HTTP_CALL_CONFIGURATION__USE_SNI = 13;
	int HTTP_CALL_CONFIGURATION__VARIOUS_PROPERTIES = 14;
	int HTTP_CALL_CONFIGURATION__GLOBAL_HEADERS = 15;
	int HTTP_CALL_CONFIGURATION__GLOBAL_COOKIES = 16;

	
	/**
	 * Each getter returns the meta-object for one classifier or feature: EClass for a class,
	 * EAttribute for a value, EReference for a link to other model objects. The int constant of
	 * matching name holds its ID.
	 */
	EClass getSSLConnection();

	EAttribute getSSLConnection_StoreAlias();

	EClass getProxy();

	EAttribute getProxy_Adresse();

	EAttribute getProxy_Port();

	EAttribute getProxy_UseBasicAuth();

	EReference getProxy_BasicAuthentification();
	
	EClass getHttpCallConfigurationAlias();
	
	EReference getHttpCallConfigurationAlias_Headeroptions();

	EReference getHttpCallConfigurationAlias_Cookies();
	
	EReference getHttpCallConfigurationAlias_Url();
	
	EAttribute getHttpCallConfigurationAlias_HttpMethod();

	EClass getHttpProtocol();
	
	EAttribute getHttpProtocol_Version();
	
	EClass getConnectionType();
	
	EAttribute getConnectionType_KeepAlive();
	
	EClass getHttpCallConfiguration();
	
	EReference getHttpCallConfiguration_ConnectionType();

	EReference getHttpCallConfiguration_SSLConnection();

	EReference getHttpCallConfiguration_Proxy();

	EReference getHttpCallConfiguration_BasicAuthentification();

	EAttribute getHttpCallConfiguration_UseSSLConnection();

	EAttribute getHttpCallConfiguration_UseProxy();

	EAttribute getHttpCallConfiguration_UseBasicAuth();

	HttpFactory getHttpFactory();

	EClass getNTLMAuthentification();
	EAttribute getNTLMAuthentification_NegDomainName();
	EAttribute getNTLMAuthentification_NegHostName();
	EAttribute getNTLMAuthentification_AutDomainName();
	EAttribute getNTLMAuthentification_AutHostName();
	EAttribute getNTLMAuthentification_AutUserName();
	EAttribute getNTLMAuthentification_AuthPassWord();
	EClass getKerberosAuthentification();
	EAttribute getKerberosAuthentification_Realm();
	EAttribute getKerberosAuthentification_UserName();
	EAttribute getKerberosAuthentification_Password();
	EReference getKerberosAuthentification_ConfigurationFile();
	EClass getCustomClassAdapter();
	EAttribute getCustomClassAdapter_UseCustomClass();
	EAttribute getCustomClassAdapter_ClassName();
	EReference getHttpCallConfiguration_NTLMAuthentification();
	EAttribute getHttpCallConfiguration_UseNTLMAuth();
	EReference getHttpCallConfiguration_KerberosAuthentification();
	EAttribute getHttpCallConfiguration_UseKerberosAuth();
	EReference getHttpCallConfiguration_CustomClassAdapter();
	EAttribute getProxy_UseNTLMAuth();
	EReference getProxy_NTLMAuthentification();
	EReference getHttpCallConfigurationAlias_RestParameters();
	EReference getHttpCallConfigurationAlias_RestResource();
	EReference getHttpCallConfigurationAlias_RestParameterSeparator();
	EAttribute getHttpCallConfigurationAlias_RestUrlParse();
	EReference getHttpCallConfigurationAlias_CookieVersion();
	EAttribute getHttpCallConfigurationAlias_UseSetCookie2();
	EAttribute getHttpCallConfiguration_IsHTTP2();
	EAttribute getNTLMAuthentification_Version2();
	EAttribute getHttpCallConfiguration_UseSNI();
	EReference getHttpCallConfiguration_VariousProperties();
	EReference getHttpCallConfiguration_GlobalHeaders();
	EReference getHttpCallConfiguration_GlobalCookies();

	/**
	 * Holds each meta-object as a constant, so callers need not go through eINSTANCE's getters.
	 * Each field is read once, when this nested interface is first initialized, and keeps that
	 * result afterwards.
	 */
	interface Literals {
		EClass SSL_CONNECTION = eINSTANCE.getSSLConnection();

		EAttribute SSL_CONNECTION__STORE_ALIAS = eINSTANCE.getSSLConnection_StoreAlias();

		EClass PROXY = eINSTANCE.getProxy();

		EAttribute PROXY__ADRESSE = eINSTANCE.getProxy_Adresse();

		EAttribute PROXY__PORT = eINSTANCE.getProxy_Port();

		EAttribute PROXY__USE_BASIC_AUTH = eINSTANCE.getProxy_UseBasicAuth();

		EReference PROXY__BASIC_AUTHENTIFICATION = eINSTANCE.getProxy_BasicAuthentification();
	
		EClass HTTP_CALL_CONFIGURATION_ALIAS = eINSTANCE.getHttpCallConfigurationAlias();

		EReference HTTP_CALL_CONFIGURATION_ALIAS__HEADEROPTIONS = eINSTANCE.getHttpCallConfigurationAlias_Headeroptions();

		EReference HTTP_CALL_CONFIGURATION_ALIAS__COOKIES = eINSTANCE.getHttpCallConfigurationAlias_Cookies();
		
		EReference HTTP_CALL_CONFIGURATION_ALIAS__URL = eINSTANCE.getHttpCallConfigurationAlias_Url();
		
		EAttribute HTTP_CALL_CONFIGURATION_ALIAS__HTTP_METHOD = eINSTANCE.getHttpCallConfigurationAlias_HttpMethod();

		EClass HTTP_PROTOCOL = eINSTANCE.getHttpProtocol();
		
		EAttribute HTTP_PROTOCOL__VERSION = eINSTANCE.getHttpProtocol_Version();

		EClass CONNECTION_TYPE = eINSTANCE.getConnectionType();
		
		EAttribute CONNECTION_TYPE__KEEP_ALIVE = eINSTANCE.getConnectionType_KeepAlive();
		
		EClass HTTP_CALL_CONFIGURATION = eINSTANCE.getHttpCallConfiguration();
		
		EReference HTTP_CALL_CONFIGURATION__CONNECTION_TYPE = eINSTANCE.getHttpCallConfiguration_ConnectionType();

		EReference HTTP_CALL_CONFIGURATION__SSL_CONNECTION = eINSTANCE.getHttpCallConfiguration_SSLConnection();
		
		EReference HTTP_CALL_CONFIGURATION__PROXY = eINSTANCE.getHttpCallConfiguration_Proxy();

		EReference HTTP_CALL_CONFIGURATION__BASIC_AUTHENTIFICATION = eINSTANCE.getHttpCallConfiguration_BasicAuthentification();

		EAttribute HTTP_CALL_CONFIGURATION__USE_SSL_CONNECTION = eINSTANCE.getHttpCallConfiguration_UseSSLConnection();

		EAttribute HTTP_CALL_CONFIGURATION__USE_PROXY = eINSTANCE.getHttpCallConfiguration_UseProxy();

		EAttribute HTTP_CALL_CONFIGURATION__USE_BASIC_AUTH = eINSTANCE.getHttpCallConfiguration_UseBasicAuth();

		EClass NTLM_AUTHENTIFICATION = eINSTANCE.getNTLMAuthentification();
		EAttribute NTLM_AUTHENTIFICATION__NEG_DOMAIN_NAME = eINSTANCE.getNTLMAuthentification_NegDomainName();
		EAttribute NTLM_AUTHENTIFICATION__NEG_HOST_NAME = eINSTANCE.getNTLMAuthentification_NegHostName();
		EAttribute NTLM_AUTHENTIFICATION__AUT_DOMAIN_NAME = eINSTANCE.getNTLMAuthentification_AutDomainName();
		EAttribute NTLM_AUTHENTIFICATION__AUT_HOST_NAME = eINSTANCE.getNTLMAuthentification_AutHostName();
		EAttribute NTLM_AUTHENTIFICATION__AUT_USER_NAME = eINSTANCE.getNTLMAuthentification_AutUserName();
		EAttribute NTLM_AUTHENTIFICATION__AUTH_PASS_WORD = eINSTANCE.getNTLMAuthentification_AuthPassWord();
		EClass KERBEROS_AUTHENTIFICATION = eINSTANCE.getKerberosAuthentification();
		EAttribute KERBEROS_AUTHENTIFICATION__REALM = eINSTANCE.getKerberosAuthentification_Realm();
		EAttribute KERBEROS_AUTHENTIFICATION__USER_NAME = eINSTANCE.getKerberosAuthentification_UserName();
		EAttribute KERBEROS_AUTHENTIFICATION__PASSWORD = eINSTANCE.getKerberosAuthentification_Password();
		EReference KERBEROS_AUTHENTIFICATION__CONFIGURATION_FILE = eINSTANCE.getKerberosAuthentification_ConfigurationFile();
		EClass CUSTOM_CLASS_ADAPTER = eINSTANCE.getCustomClassAdapter();
		EAttribute CUSTOM_CLASS_ADAPTER__USE_CUSTOM_CLASS = eINSTANCE.getCustomClassAdapter_UseCustomClass();
		EAttribute CUSTOM_CLASS_ADAPTER__CLASS_NAME = eINSTANCE.getCustomClassAdapter_ClassName();
		EReference HTTP_CALL_CONFIGURATION__NTLMAUTHENTIFICATION = eINSTANCE.getHttpCallConfiguration_NTLMAuthentification();
		EAttribute HTTP_CALL_CONFIGURATION__USE_NTLMAUTH = eINSTANCE.getHttpCallConfiguration_UseNTLMAuth();
		EReference HTTP_CALL_CONFIGURATION__KERBEROS_AUTHENTIFICATION = eINSTANCE.getHttpCallConfiguration_KerberosAuthentification();
		EAttribute HTTP_CALL_CONFIGURATION__USE_KERBEROS_AUTH = eINSTANCE.getHttpCallConfiguration_UseKerberosAuth();
		EReference HTTP_CALL_CONFIGURATION__CUSTOM_CLASS_ADAPTER = eINSTANCE.getHttpCallConfiguration_CustomClassAdapter();
		EAttribute PROXY__USE_NTLMAUTH = eINSTANCE.getProxy_UseNTLMAuth();
		EReference PROXY__NTLMAUTHENTIFICATION = eINSTANCE.getProxy_NTLMAuthentification();
		EReference HTTP_CALL_CONFIGURATION_ALIAS__REST_PARAMETERS = eINSTANCE.getHttpCallConfigurationAlias_RestParameters();
		EReference HTTP_CALL_CONFIGURATION_ALIAS__REST_RESOURCE = eINSTANCE.getHttpCallConfigurationAlias_RestResource();
		EReference HTTP_CALL_CONFIGURATION_ALIAS__REST_PARAMETER_SEPARATOR = eINSTANCE.getHttpCallConfigurationAlias_RestParameterSeparator();
		EAttribute HTTP_CALL_CONFIGURATION_ALIAS__REST_URL_PARSE = eINSTANCE.getHttpCallConfigurationAlias_RestUrlParse();
		EReference HTTP_CALL_CONFIGURATION_ALIAS__COOKIE_VERSION = eINSTANCE.getHttpCallConfigurationAlias_CookieVersion();
		EAttribute HTTP_CALL_CONFIGURATION_ALIAS__USE_SET_COOKIE2 = eINSTANCE.getHttpCallConfigurationAlias_UseSetCookie2();
		EAttribute HTTP_CALL_CONFIGURATION__IS_HTTP2 = eINSTANCE.getHttpCallConfiguration_IsHTTP2();
		EAttribute NTLM_AUTHENTIFICATION__VERSION2 = eINSTANCE.getNTLMAuthentification_Version2();
		EAttribute HTTP_CALL_CONFIGURATION__USE_SNI = eINSTANCE.getHttpCallConfiguration_UseSNI();
		EReference HTTP_CALL_CONFIGURATION__VARIOUS_PROPERTIES = eINSTANCE.getHttpCallConfiguration_VariousProperties();
		EReference HTTP_CALL_CONFIGURATION__GLOBAL_HEADERS = eINSTANCE.getHttpCallConfiguration_GlobalHeaders();
		EReference HTTP_CALL_CONFIGURATION__GLOBAL_COOKIES = eINSTANCE.getHttpCallConfiguration_GlobalCookies();
	}

}
