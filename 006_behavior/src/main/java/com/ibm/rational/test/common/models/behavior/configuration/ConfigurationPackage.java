/*
 * Declares the configuration model's metadata as constants: an integer id for each class and enum,
 * an integer id for each feature within its class, and typed accessors for the class, attribute,
 * reference and enum metaobjects. eINSTANCE comes from ConfigurationPackageImpl.init(), and the
 * nested Literals interface keeps the accessor results as constants that code can pass to eGet and
 * eSet, the way the cbdata classes pass CbdataPackage.Literals. The ints and the metaobjects
 * describe the same model, so a feature's id and its Literals entry must stay in step.
 */
package com.ibm.rational.test.common.models.behavior.configuration;

import com.ibm.rational.test.common.models.behavior.configuration.impl.ConfigurationPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * The package of the configuration model: class and feature IDs, and the metaobjects.
 */
@SuppressWarnings("unused")
public interface ConfigurationPackage extends EPackage {
	/**
	 * Saved models and EMF's package registry identify this package by its namespace URI, with the
	 * name and prefix alongside.
	 */
	String eNAME = "configuration";
	String eNS_URI = "http:///CommonModelBehavior/behavior/configuration.ecore";
	String eNS_PREFIX = "CommonModelBehavior.behavior.configuration";

	/**
	 * Touching eINSTANCE or Literals initializes the interface and builds the package; the int
	 * constants are compile-time values and trigger nothing.
	 */
	ConfigurationPackage eINSTANCE = ConfigurationPackageImpl.init();

	/**
	 * Class ids run 0 to 11 in declaration order and enums follow at 12 and 13; each class numbers
	 * its features from 0, and its FEATURE_COUNT is one past the last, so CONNECTION_RECORD uses 0
	 * to 11 and counts 12.
	 */
	int CONNECTION_RECORD = 0;
	/**
	 * The first five ids are the features shared with the other block classes below; the record's
	 * own features start at ELEMS_ON_CONNECTION, 5.
	 */
	int CONNECTION_RECORD__DISABLED_COUNT = 0;
	int CONNECTION_RECORD__TRANSFORM_ID = 1;
	int CONNECTION_RECORD__ALWAYS_LOG = 2;
	int CONNECTION_RECORD__CB_REQUIREMENT_TARGET = 3;
	int CONNECTION_RECORD__CB_ERRORS = 4;
	int CONNECTION_RECORD__ELEMS_ON_CONNECTION = 5;
	int CONNECTION_RECORD__ELEMS_ON_CONNECTION_PROXY = 6;
	int CONNECTION_RECORD__SEARCH_FOR_KEEP_ALIVE_CONN = 7;
	int CONNECTION_RECORD__KEEP_ALIVE_ACROSS_TESTS = 8;
	int CONNECTION_RECORD__TIMESTAMP_CONNECT = 9;
	int CONNECTION_RECORD__TIMESTAMP_FCS = 10;
	int CONNECTION_RECORD__TIMESTAMP_CLOSE = 11;
	int CONNECTION_RECORD_FEATURE_COUNT = 12;

	int I_CONNECTION_ELEMENT = 1;
	/**
	 * A count of 0: this class has no features at all.
	 */
	int I_CONNECTION_ELEMENT_FEATURE_COUNT = 0;

	int I_CONNECTION_SETTING = 2;
	/**
	 * The three setting classes carry only the first three shared features, so their counts stop
	 * at 3.
	 */
	int I_CONNECTION_SETTING__DISABLED_COUNT = 0;
	int I_CONNECTION_SETTING__TRANSFORM_ID = 1;
	int I_CONNECTION_SETTING__ALWAYS_LOG = 2;
	int I_CONNECTION_SETTING_FEATURE_COUNT = 3;

	int I_CONNECTION_SETTING_INT = 3;
	int I_CONNECTION_SETTING_INT__DISABLED_COUNT = 0;
	int I_CONNECTION_SETTING_INT__TRANSFORM_ID = 1;
	int I_CONNECTION_SETTING_INT__ALWAYS_LOG = 2;
	int I_CONNECTION_SETTING_INT_FEATURE_COUNT = 3;

	int I_CONNECTION_SETTING_BOOLEAN = 4;
	int I_CONNECTION_SETTING_BOOLEAN__DISABLED_COUNT = 0;
	int I_CONNECTION_SETTING_BOOLEAN__TRANSFORM_ID = 1;
	int I_CONNECTION_SETTING_BOOLEAN__ALWAYS_LOG = 2;
	int I_CONNECTION_SETTING_BOOLEAN_FEATURE_COUNT = 3;

	int CONNECTION_AUTHENTICATION = 5;
	int CONNECTION_AUTHENTICATION__DISABLED_COUNT = 0;
	int CONNECTION_AUTHENTICATION__TRANSFORM_ID = 1;
	int CONNECTION_AUTHENTICATION__ALWAYS_LOG = 2;
	int CONNECTION_AUTHENTICATION__CB_REQUIREMENT_TARGET = 3;
	int CONNECTION_AUTHENTICATION__CB_ERRORS = 4;
	/**
	 * Substituters at 5 and data sources at 6 follow the shared five; NTLM, KERBEROS,
	 * BASIC_AUTHENTICATION and PROXY start with these same seven ids.
	 */
	int CONNECTION_AUTHENTICATION__SUBSTITUTERS = 5;
	int CONNECTION_AUTHENTICATION__DATA_SOURCES = 6;
	int CONNECTION_AUTHENTICATION_FEATURE_COUNT = 7;

	int NTLM = 6;
	int NTLM__DISABLED_COUNT = 0;
	int NTLM__TRANSFORM_ID = 1;
	int NTLM__ALWAYS_LOG = 2;
	int NTLM__CB_REQUIREMENT_TARGET = 3;
	int NTLM__CB_ERRORS = 4;
	int NTLM__SUBSTITUTERS = 5;
	int NTLM__DATA_SOURCES = 6;
	/**
	 * NTLM's own seven attributes take 7 to 13, giving a count of 14.
	 */
	int NTLM__AUTHENTICATE_DOMAIN_NAME = 7;
	int NTLM__AUTHENTICATE_HOST_NAME = 8;
	int NTLM__AUTHENTICATE_PASSWORD = 9;
	int NTLM__AUTHENTICATE_USER_NAME = 10;
	int NTLM__NEGOTIATE_DOMAIN_NAME = 11;
	int NTLM__NEGOTIATE_HOST_NAME = 12;
	int NTLM__VERSION = 13;
	int NTLM_FEATURE_COUNT = 14;

	int KERBEROS = 7;
	int KERBEROS__DISABLED_COUNT = 0;
	int KERBEROS__TRANSFORM_ID = 1;
	int KERBEROS__ALWAYS_LOG = 2;
	int KERBEROS__CB_REQUIREMENT_TARGET = 3;
	int KERBEROS__CB_ERRORS = 4;
	int KERBEROS__SUBSTITUTERS = 5;
	int KERBEROS__DATA_SOURCES = 6;
	/**
	 * KERBEROS adds nothing beyond the seven shared ids, so its count equals
	 * CONNECTION_AUTHENTICATION's.
	 */
	int KERBEROS_FEATURE_COUNT = 7;

	int BASIC_AUTHENTICATION = 8;
	int BASIC_AUTHENTICATION__DISABLED_COUNT = 0;
	int BASIC_AUTHENTICATION__TRANSFORM_ID = 1;
	int BASIC_AUTHENTICATION__ALWAYS_LOG = 2;
	int BASIC_AUTHENTICATION__CB_REQUIREMENT_TARGET = 3;
	int BASIC_AUTHENTICATION__CB_ERRORS = 4;
	int BASIC_AUTHENTICATION__SUBSTITUTERS = 5;
	int BASIC_AUTHENTICATION__DATA_SOURCES = 6;
	/**
	 * USER_ID, PASSWORD and REALM at 7 to 9 back the getters and setters of BasicAuthentication.
	 */
	int BASIC_AUTHENTICATION__USER_ID = 7;
	int BASIC_AUTHENTICATION__PASSWORD = 8;
	int BASIC_AUTHENTICATION__REALM = 9;
	int BASIC_AUTHENTICATION_FEATURE_COUNT = 10;

	int PROXY = 9;
	int PROXY__DISABLED_COUNT = 0;
	int PROXY__TRANSFORM_ID = 1;
	int PROXY__ALWAYS_LOG = 2;
	int PROXY__CB_REQUIREMENT_TARGET = 3;
	int PROXY__CB_ERRORS = 4;
	int PROXY__SUBSTITUTERS = 5;
	int PROXY__DATA_SOURCES = 6;
	int PROXY__PROXY_HOST = 7;
	int PROXY__PROXY_PORT = 8;
	/**
	 * Two references, AUTHENTICATION and BASIC_AUTHENTICATION, end the proxy's features at 10, for
	 * a count of 11.
	 */
	int PROXY__AUTHENTICATION = 9;
	int PROXY__BASIC_AUTHENTICATION = 10;
	int PROXY_FEATURE_COUNT = 11;

	int SSL = 10;
	int SSL__DISABLED_COUNT = 0;
	int SSL__TRANSFORM_ID = 1;
	int SSL__ALWAYS_LOG = 2;
	int SSL__CB_REQUIREMENT_TARGET = 3;
	int SSL__CB_ERRORS = 4;
	/**
	 * SSL has neither substituters nor data sources, so its own attributes start right after the
	 * shared five, at 5.
	 */
	int SSL__CYPHER_SUITE = 5;
	int SSL__PROTOCOL = 6;
	int SSL__SERVER_NAME_INDICATION = 7;
	int SSL_FEATURE_COUNT = 8;

	int CONFIG_CONNECTION = 11;
	int CONFIG_CONNECTION__DISABLED_COUNT = 0;
	int CONFIG_CONNECTION__TRANSFORM_ID = 1;
	int CONFIG_CONNECTION__ALWAYS_LOG = 2;
	int CONFIG_CONNECTION__CB_REQUIREMENT_TARGET = 3;
	int CONFIG_CONNECTION__CB_ERRORS = 4;
	/**
	 * Substituters sit at 5 but no data sources follow, so CONNECTIONS moves up to 6; this matches
	 * ConfigConnection extending SubstituterHost only.
	 */
	int CONFIG_CONNECTION__SUBSTITUTERS = 5;
	int CONFIG_CONNECTION__CONNECTIONS = 6;
	int CONFIG_CONNECTION__HOST = 7;
	int CONFIG_CONNECTION__PORT = 8;
	int CONFIG_CONNECTION__SSL = 9;
	int CONFIG_CONNECTION__AUTHENTICATION = 10;
	int CONFIG_CONNECTION__PROXY = 11;
	int CONFIG_CONNECTION_FEATURE_COUNT = 12;

	/**
	 * Enum ids continue after the last class id, 11, so adding a class shifts them.
	 */
	int SSL_PROTOCOL = 12;
	int SERVER_NAME_INDICATION_TYPE = 13;
	/**
	 * Accessors exist only for features each class declares itself; the shared ids, substituters
	 * and data sources have none here.
	 */
	EClass getConnectionRecord();
	EReference getConnectionRecord_ElemsOnConnection();
	EReference getConnectionRecord_ElemsOnConnectionProxy();
	EAttribute getConnectionRecord_SearchForKeepAliveConn();
	EAttribute getConnectionRecord_KeepAliveAcrossTests();
	EAttribute getConnectionRecord_TimestampConnect();
	EAttribute getConnectionRecord_TimestampFCS();
	EAttribute getConnectionRecord_TimestampClose();
	EClass getIConnectionElement();
	EClass getIConnectionSetting();
	EClass getIConnectionSettingInt();
	EClass getIConnectionSettingBoolean();
	EClass getConnectionAuthentication();
	EClass getNTLM();
	EAttribute getNTLM_AuthenticateDomainName();
	EAttribute getNTLM_AuthenticateHostName();
	EAttribute getNTLM_AuthenticatePassword();
	EAttribute getNTLM_AuthenticateUserName();
	EAttribute getNTLM_NegotiateDomainName();
	EAttribute getNTLM_NegotiateHostName();
	EAttribute getNTLM_Version();
	EClass getKerberos();
	EClass getBasicAuthentication();
	EAttribute getBasicAuthentication_UserId();
	EAttribute getBasicAuthentication_Password();
	EAttribute getBasicAuthentication_Realm();
	EClass getProxy();
	EAttribute getProxy_ProxyHost();
	EAttribute getProxy_ProxyPort();
	EReference getProxy_Authentication();
	EReference getProxy_BasicAuthentication();
	EClass getSSL();
	EAttribute getSSL_CypherSuite();
	EAttribute getSSL_Protocol();
	EAttribute getSSL_ServerNameIndication();
	EClass getConfigConnection();
	EReference getConfigConnection_Connections();
	EAttribute getConfigConnection_Host();
	EAttribute getConfigConnection_Port();
	EReference getConfigConnection_Ssl();
	EReference getConfigConnection_Authentication();
	EReference getConfigConnection_Proxy();
	EEnum getSSLProtocol();
	EEnum getServerNameIndicationType();

	/**
	 * Gives the factory that creates instances of this package's classes.
	 */
	ConfigurationFactory getConfigurationFactory();

	/**
	 * Each constant calls its accessor once, when Literals is first initialized, which also builds
	 * eINSTANCE; after that the constants never change.
	 */
	interface Literals {
		EClass CONNECTION_RECORD = eINSTANCE.getConnectionRecord();
		EReference CONNECTION_RECORD__ELEMS_ON_CONNECTION = eINSTANCE.getConnectionRecord_ElemsOnConnection();
		EReference CONNECTION_RECORD__ELEMS_ON_CONNECTION_PROXY = eINSTANCE.getConnectionRecord_ElemsOnConnectionProxy();
		EAttribute CONNECTION_RECORD__SEARCH_FOR_KEEP_ALIVE_CONN = eINSTANCE.getConnectionRecord_SearchForKeepAliveConn();
		EAttribute CONNECTION_RECORD__KEEP_ALIVE_ACROSS_TESTS = eINSTANCE.getConnectionRecord_KeepAliveAcrossTests();
		EAttribute CONNECTION_RECORD__TIMESTAMP_CONNECT = eINSTANCE.getConnectionRecord_TimestampConnect();
		EAttribute CONNECTION_RECORD__TIMESTAMP_FCS = eINSTANCE.getConnectionRecord_TimestampFCS();
		EAttribute CONNECTION_RECORD__TIMESTAMP_CLOSE = eINSTANCE.getConnectionRecord_TimestampClose();
		EClass I_CONNECTION_ELEMENT = eINSTANCE.getIConnectionElement();
		EClass I_CONNECTION_SETTING = eINSTANCE.getIConnectionSetting();
		EClass I_CONNECTION_SETTING_INT = eINSTANCE.getIConnectionSettingInt();
		EClass I_CONNECTION_SETTING_BOOLEAN = eINSTANCE.getIConnectionSettingBoolean();
		EClass CONNECTION_AUTHENTICATION = eINSTANCE.getConnectionAuthentication();
		EClass NTLM = eINSTANCE.getNTLM();
		EAttribute NTLM__AUTHENTICATE_DOMAIN_NAME = eINSTANCE.getNTLM_AuthenticateDomainName();
		EAttribute NTLM__AUTHENTICATE_HOST_NAME = eINSTANCE.getNTLM_AuthenticateHostName();
		EAttribute NTLM__AUTHENTICATE_PASSWORD = eINSTANCE.getNTLM_AuthenticatePassword();
		EAttribute NTLM__AUTHENTICATE_USER_NAME = eINSTANCE.getNTLM_AuthenticateUserName();
		EAttribute NTLM__NEGOTIATE_DOMAIN_NAME = eINSTANCE.getNTLM_NegotiateDomainName();
		EAttribute NTLM__NEGOTIATE_HOST_NAME = eINSTANCE.getNTLM_NegotiateHostName();
		EAttribute NTLM__VERSION = eINSTANCE.getNTLM_Version();
		EClass KERBEROS = eINSTANCE.getKerberos();
		EClass BASIC_AUTHENTICATION = eINSTANCE.getBasicAuthentication();
		EAttribute BASIC_AUTHENTICATION__USER_ID = eINSTANCE.getBasicAuthentication_UserId();
		EAttribute BASIC_AUTHENTICATION__PASSWORD = eINSTANCE.getBasicAuthentication_Password();
		EAttribute BASIC_AUTHENTICATION__REALM = eINSTANCE.getBasicAuthentication_Realm();
		EClass PROXY = eINSTANCE.getProxy();
		EAttribute PROXY__PROXY_HOST = eINSTANCE.getProxy_ProxyHost();
		EAttribute PROXY__PROXY_PORT = eINSTANCE.getProxy_ProxyPort();
		EReference PROXY__AUTHENTICATION = eINSTANCE.getProxy_Authentication();
		EReference PROXY__BASIC_AUTHENTICATION = eINSTANCE.getProxy_BasicAuthentication();
		EClass SSL = eINSTANCE.getSSL();
		EAttribute SSL__CYPHER_SUITE = eINSTANCE.getSSL_CypherSuite();
		EAttribute SSL__PROTOCOL = eINSTANCE.getSSL_Protocol();
		EAttribute SSL__SERVER_NAME_INDICATION = eINSTANCE.getSSL_ServerNameIndication();
		EClass CONFIG_CONNECTION = eINSTANCE.getConfigConnection();
		EReference CONFIG_CONNECTION__CONNECTIONS = eINSTANCE.getConfigConnection_Connections();
		EAttribute CONFIG_CONNECTION__HOST = eINSTANCE.getConfigConnection_Host();
		EAttribute CONFIG_CONNECTION__PORT = eINSTANCE.getConfigConnection_Port();
		EReference CONFIG_CONNECTION__SSL = eINSTANCE.getConfigConnection_Ssl();
		EReference CONFIG_CONNECTION__AUTHENTICATION = eINSTANCE.getConfigConnection_Authentication();
		EReference CONFIG_CONNECTION__PROXY = eINSTANCE.getConfigConnection_Proxy();
		EEnum SSL_PROTOCOL = eINSTANCE.getSSLProtocol();
		EEnum SERVER_NAME_INDICATION_TYPE = eINSTANCE.getServerNameIndicationType();
	}
}
