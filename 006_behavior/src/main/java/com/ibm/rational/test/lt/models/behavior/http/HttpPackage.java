/*
 * Declares the EMF metadata for the HTTP behavior model. Each class and enum gets one integer
 * classifier ID, each class gets integer feature IDs, and getters return the matching EClass,
 * EAttribute, EReference and EEnum objects. Classes take IDs 0 to 16 and enums take 17 to 21.
 * Within a class, inherited features come first, so a subtype repeats its parent's IDs before
 * adding its own. Each *_FEATURE_COUNT equals the highest feature ID plus one. Renumbering one
 * constant without the others breaks that ordering.
 */
package com.ibm.rational.test.lt.models.behavior.http;

import com.ibm.rational.test.lt.models.behavior.http.impl.HttpPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

public interface HttpPackage extends EPackage {
	String eNAME = "http";

	/**
	 * Namespace URI that identifies this package to EMF; it is a plain dotted name.
	 */
	String eNS_URI = "com.ibm.rational.test.lt.models.behavior.http";

	String eNS_PREFIX = "http";

	/**
	 * Java initializes this field on first access to the interface's non-constant fields, and that
	 * runs HttpPackageImpl.init().
	 */
	HttpPackage eINSTANCE = HttpPackageImpl
			.init();

	/**
	 * HTTP_BLOCK is declared first but numbered 16, after the sixteen classes with IDs 0 to 15. It
	 * has no features, so its count is 0.
	 */
	int HTTP_BLOCK = 16;

	int HTTP_BLOCK_FEATURE_COUNT = 0;

	int HTTP_REQUEST = 0;

	/**
	 * Request IDs start with the two inherited lists, data sources and then substituters, before
	 * its own features from 2 on.
	 */
	int HTTP_REQUEST__DATA_SOURCES = 0;

	int HTTP_REQUEST__SUBSTITUTERS = 1;

	int HTTP_REQUEST__ARM_ENABLED = 2;

	int HTTP_REQUEST__DEPENDS_TYPE = 3;

	int HTTP_REQUEST__DEPENDS_AMOUNT = 4;

	int HTTP_REQUEST__DEPENDS_PROXY = 5;

	int HTTP_REQUEST__METHOD = 6;

	int HTTP_REQUEST__DATA = 7;

	int HTTP_REQUEST__URI = 8;

	int HTTP_REQUEST__VERSION = 9;

	int HTTP_REQUEST__DELAY = 10;

	int HTTP_REQUEST__PRIMARY = 11;

	int HTTP_REQUEST__ENCODED = 12;

	int HTTP_REQUEST__CHARSET = 13;

	int HTTP_REQUEST__REFERER = 14;

	int HTTP_REQUEST__DELAY_UNITS = 15;

	int HTTP_REQUEST__FIRST_RECEIVE = 16;

	int HTTP_REQUEST__LAST_RECEIVE = 17;

	int HTTP_REQUEST__FIRST_SENT = 18;

	int HTTP_REQUEST__LAST_SENT = 19;

	/**
	 * References follow the attributes: response, authentication, headers, proxy authentication
	 * and the two server-connection links take IDs 20 to 25.
	 */
	int HTTP_REQUEST__RESPONSE = 20;

	int HTTP_REQUEST__AUTHENTICATION = 21;

	int HTTP_REQUEST__HEADERS = 22;

	int HTTP_REQUEST__PROXY_AUTHENTICATION = 23;

	int HTTP_REQUEST__SERVER_CONNECTION_PROXY = 24;

	int HTTP_REQUEST__SERVER_CONNECTION_CREATED = 25;

	/**
	 * The count is 26 because the last request feature, SERVER_CONNECTION_CREATED, is 25.
	 */
	int HTTP_REQUEST_FEATURE_COUNT = 26;

	int HTTP_RESPONSE = 1;

	/**
	 * Response feature 0 is the data-sources list, so its own features run from 1 (response
	 * version) to 10 (content VP).
	 */
	int HTTP_RESPONSE__DATA_SOURCES = 0;

	int HTTP_RESPONSE__RESPONSE_VERSION = 1;

	int HTTP_RESPONSE__STATUS_CODE = 2;

	int HTTP_RESPONSE__REASON_PHRASE = 3;

	int HTTP_RESPONSE__CONTENT = 4;

	int HTTP_RESPONSE__RESPONSE_SIZE = 5;

	int HTTP_RESPONSE__CHARSET = 6;

	int HTTP_RESPONSE__HEADERS = 7;

	int HTTP_RESPONSE__RESPONSE_SIZE_VP = 8;

	int HTTP_RESPONSE__RETURN_CODE_VP = 9;

	int HTTP_RESPONSE__CONTENT_VP = 10;

	/**
	 * 11 is the content VP ID 10 plus one.
	 */
	int HTTP_RESPONSE_FEATURE_COUNT = 11;

	int SERVER_CONNECTION = 2;

	/**
	 * Here substituters is 0 and data sources is 1, the reverse of HTTP_REQUEST, so the same
	 * inherited list can have different IDs in different classes.
	 */
	int SERVER_CONNECTION__SUBSTITUTERS = 0;

	int SERVER_CONNECTION__DATA_SOURCES = 1;

	int SERVER_CONNECTION__HOST = 2;

	int SERVER_CONNECTION__PORT = 3;

	int SERVER_CONNECTION__ORDINAL = 4;

	int SERVER_CONNECTION__CONNECT_START = 5;

	int SERVER_CONNECTION__CONNECT_OPEN = 6;

	int SERVER_CONNECTION__CONNECT_CLOSE = 7;

	int SERVER_CONNECTION__SSL = 8;

	int SERVER_CONNECTION__AUTHENTICATION = 9;

	int SERVER_CONNECTION__PROXY = 10;

	int SERVER_CONNECTION_FEATURE_COUNT = 11;

	int HTTP_HEADER = 3;

	int HTTP_HEADER__VALUE = 0;

	int HTTP_HEADER_FEATURE_COUNT = 1;

	int HTTP_PAGE = 4;

	int HTTP_PAGE__SUBSTITUTERS = 0;

	int HTTP_PAGE__DATA_SOURCES = 1;

	int HTTP_PAGE__ARM_ENABLED = 2;

	int HTTP_PAGE__TITLE = 3;

	int HTTP_PAGE__THINK_TIME = 4;

	int HTTP_PAGE__THINK_TIME_UNITS = 5;

	int HTTP_PAGE__RECORDED_TITLE = 6;

	int HTTP_PAGE__ELEMENTS = 7;

	int HTTP_PAGE__PRIMARY_REQUEST_PROXY = 8;

	int HTTP_PAGE__TITLE_VP = 9;

	int HTTP_PAGE_FEATURE_COUNT = 10;

	int HTTP_REQUEST_HEADER = 5;

	/**
	 * Request headers start with VALUE at 0, as in HTTP_HEADER, then add substituters and data
	 * sources. Response headers below add only data sources, which gives counts of 3 and 2.
	 */
	int HTTP_REQUEST_HEADER__VALUE = 0;

	int HTTP_REQUEST_HEADER__SUBSTITUTERS = 1;

	int HTTP_REQUEST_HEADER__DATA_SOURCES = 2;

	int HTTP_REQUEST_HEADER_FEATURE_COUNT = 3;

	int HTTP_RESPONSE_HEADER = 6;

	int HTTP_RESPONSE_HEADER__VALUE = 0;

	int HTTP_RESPONSE_HEADER__DATA_SOURCES = 1;

	int HTTP_RESPONSE_HEADER_FEATURE_COUNT = 2;

	int SSL = 7;

	int SSL__CYPHER_SUITE = 0;

	int SSL__PROTOCOL = 1;

	int SSL_FEATURE_COUNT = 2;

	int BASIC_AUTHENTICATION = 8;

	int BASIC_AUTHENTICATION__SUBSTITUTERS = 0;

	int BASIC_AUTHENTICATION__DATA_SOURCES = 1;

	int BASIC_AUTHENTICATION__REALM = 2;

	int BASIC_AUTHENTICATION__USER_ID = 3;

	int BASIC_AUTHENTICATION__PASSWORD = 4;

	int BASIC_AUTHENTICATION_FEATURE_COUNT = 5;

	int CONNECTION_AUTHENTICATION = 9;

	/**
	 * Connection authentication has keys at 2. NTLM and KERBEROS below repeat IDs 0 to 2 in the
	 * same order before any features of their own.
	 */
	int CONNECTION_AUTHENTICATION__SUBSTITUTERS = 0;

	int CONNECTION_AUTHENTICATION__DATA_SOURCES = 1;

	int CONNECTION_AUTHENTICATION__KEYS = 2;

	int CONNECTION_AUTHENTICATION_FEATURE_COUNT = 3;

	int PROXY = 10;

	int PROXY__SUBSTITUTERS = 0;

	int PROXY__DATA_SOURCES = 1;

	int PROXY__PROXY_HOST = 2;

	int PROXY__PROXY_PORT = 3;

	int PROXY__PROXY_TYPE = 4;

	int PROXY__AUTHENTICATION = 5;

	int PROXY_FEATURE_COUNT = 6;

	int NTLM = 11;

	/**
	 * NTLM's own negotiate, authenticate and charset attributes take IDs 3 to 9, which gives a
	 * count of 10.
	 */
	int NTLM__SUBSTITUTERS = 0;

	int NTLM__DATA_SOURCES = 1;

	int NTLM__KEYS = 2;

	int NTLM__NEGOTIATE_DOMAIN_NAME = 3;

	int NTLM__NEGOTIATE_HOST_NAME = 4;

	int NTLM__AUTHENTICATE_DOMAIN_NAME = 5;

	int NTLM__AUTHENTICATE_HOST_NAME = 6;

	int NTLM__AUTHENTICATE_USER_NAME = 7;

	int NTLM__AUTHENTICATE_PASSWORD = 8;

	int NTLM__CHARSET = 9;

	int NTLM_FEATURE_COUNT = 10;

	int KERBEROS = 12;

	/**
	 * Kerberos adds nothing, so its IDs and its count of 3 match CONNECTION_AUTHENTICATION
	 * exactly.
	 */
	int KERBEROS__SUBSTITUTERS = 0;

	int KERBEROS__DATA_SOURCES = 1;

	int KERBEROS__KEYS = 2;

	int KERBEROS_FEATURE_COUNT = 3;

	int HTTP_REQUEST_PROXY = 13;

	/**
	 * The request proxy and the server connection proxy each have only an href attribute, at 0.
	 */
	int HTTP_REQUEST_PROXY__HREF = 0;

	int HTTP_REQUEST_PROXY_FEATURE_COUNT = 1;

	int HTTP_OPTIONS = 14;

	int HTTP_OPTIONS__TIMEOUT_ACTION = 0;

	int HTTP_OPTIONS__TIMEOUT_VALUE = 1;

	int HTTP_OPTIONS__TIMEOUT_UNITS = 2;

	int HTTP_OPTIONS_FEATURE_COUNT = 3;

	int SERVER_CONNECTION_PROXY = 15;

	int SERVER_CONNECTION_PROXY__HREF = 0;

	int SERVER_CONNECTION_PROXY_FEATURE_COUNT = 1;

	/**
	 * Enum classifier IDs continue after HTTP_BLOCK at 16, from byte encoding at 17 to proxy type
	 * at 21.
	 */
	int BYTE_ENCODING = 17;

	int TIMEOUT_ACTION = 18;

	int SSL_PROTOCOL = 19;

	int CYPHER_SUITE = 20;

	int PROXY_TYPE = 21;

	/**
	 * Metadata getters come one per class or listed feature and are named after the matching
	 * constant. Inherited lists such as data sources and substituters have no getter here.
	 */
	EClass getHTTPRequest();

	EAttribute getHTTPRequest_Method();

	EAttribute getHTTPRequest_Data();

	EAttribute getHTTPRequest_Uri();

	EAttribute getHTTPRequest_Version();

	EAttribute getHTTPRequest_Delay();

	EAttribute getHTTPRequest_Primary();

	EAttribute getHTTPRequest_Encoded();

	EAttribute getHTTPRequest_Charset();

	EAttribute getHTTPRequest_Referer();

	EAttribute getHTTPRequest_DelayUnits();

	EAttribute getHTTPRequest_FirstReceive();

	EAttribute getHTTPRequest_LastReceive();

	EAttribute getHTTPRequest_FirstSent();

	EAttribute getHTTPRequest_LastSent();

	EReference getHTTPRequest_Response();

	EReference getHTTPRequest_Authentication();

	EReference getHTTPRequest_ServerConnectionCreated();

	EReference getHTTPRequest_Headers();

	EReference getHTTPRequest_ProxyAuthentication();

	EReference getHTTPRequest_ServerConnectionProxy();

	EClass getHTTPResponse();

	EAttribute getHTTPResponse_ResponseVersion();

	EAttribute getHTTPResponse_StatusCode();

	EAttribute getHTTPResponse_ReasonPhrase();

	EAttribute getHTTPResponse_Content();

	EAttribute getHTTPResponse_ResponseSize();

	EAttribute getHTTPResponse_Charset();

	EReference getHTTPResponse_Headers();

	EReference getHTTPResponse_ResponseSizeVP();

	EReference getHTTPResponse_ReturnCodeVP();

	EReference getHTTPResponse_ContentVP();

	EClass getServerConnection();

	EAttribute getServerConnection_Host();

	EAttribute getServerConnection_Port();

	EAttribute getServerConnection_Ordinal();

	EAttribute getServerConnection_ConnectStart();

	EAttribute getServerConnection_ConnectOpen();

	EAttribute getServerConnection_ConnectClose();

	EReference getServerConnection_Ssl();

	EReference getServerConnection_Authentication();

	EReference getServerConnection_Proxy();

	EClass getHTTPHeader();

	EAttribute getHTTPHeader_Value();

	EClass getHTTPPage();

	EAttribute getHTTPPage_Title();

	EAttribute getHTTPPage_ThinkTime();

	EAttribute getHTTPPage_ThinkTimeUnits();

	EAttribute getHTTPPage_RecordedTitle();

	EReference getHTTPPage_Elements();

	EReference getHTTPPage_PrimaryRequestProxy();

	EReference getHTTPPage_TitleVP();

	EClass getHTTPRequestHeader();

	EClass getHTTPResponseHeader();

	EClass getSSL();

	EAttribute getSSL_CypherSuite();

	EAttribute getSSL_Protocol();

	EClass getBasicAuthentication();

	EAttribute getBasicAuthentication_Realm();

	EAttribute getBasicAuthentication_UserId();

	EAttribute getBasicAuthentication_Password();

	EClass getConnectionAuthentication();

	EAttribute getConnectionAuthentication_Keys();

	EClass getProxy();

	EAttribute getProxy_ProxyHost();

	EAttribute getProxy_ProxyPort();

	EAttribute getProxy_ProxyType();

	EReference getProxy_Authentication();

	EClass getNTLM();

	EAttribute getNTLM_NegotiateDomainName();

	EAttribute getNTLM_NegotiateHostName();

	EAttribute getNTLM_AuthenticateDomainName();

	EAttribute getNTLM_AuthenticateHostName();

	EAttribute getNTLM_AuthenticateUserName();

	EAttribute getNTLM_AuthenticatePassword();

	EAttribute getNTLM_Charset();

	EClass getKerberos();

	EClass getHTTPRequestProxy();

	EClass getHTTPOptions();

	EAttribute getHTTPOptions_TimeoutAction();

	EAttribute getHTTPOptions_TimeoutValue();

	EAttribute getHTTPOptions_TimeoutUnits();

	EClass getServerConnectionProxy();

	EClass getHTTPBlock();

	/**
	 * These EEnum getters follow the same order as enum classifier IDs 17 to 21.
	 */
	EEnum getByteEncoding();

	EEnum getTimeoutAction();

	EEnum getSSLProtocol();

	EEnum getCypherSuite();

	EEnum getProxyType();

	/**
	 * Returns the factory paired with this package; HttpFactory.getHttpPackage links back the
	 * other way.
	 */
	HttpFactory getHttpFactory();

} // HttpPackage
