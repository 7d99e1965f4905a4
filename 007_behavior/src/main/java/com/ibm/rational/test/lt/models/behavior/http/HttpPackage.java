/*
 * Defines the metadata for the HTTP behavior model in the Eclipse Modeling Framework (EMF). It
 * holds the package name, namespace URI and prefix, one shared package instance, integer IDs for
 * classifiers and their structural features, and accessors that return the EClass, EAttribute,
 * EReference and EEnum meta-objects. The int constants and the accessors describe the same model
 * in two ways: code that switches on numbers uses the IDs, and reflective code uses the
 * meta-objects. For each class, the feature IDs run from 0 up to one less than its FEATURE_COUNT,
 * so adding or removing a feature means renumbering and updating the count together.
 */
package com.ibm.rational.test.lt.models.behavior.http;

import com.ibm.rational.test.lt.models.behavior.http.impl.HttpPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * Extends EPackage, so the registry-facing members (name, namespace URI, classifier lookup) come
 * from EMF, and this interface adds typed access to the HTTP model's own meta-objects.
 */
public interface HttpPackage extends EPackage {
	String eNAME = "http";

	String eNS_URI = "http:///com/ibm/rational/test/lt/models/behavior/http.ecore";

	String eNS_PREFIX = "com.ibm.rational.test.lt.models.behavior.http";

	/**
	 * Built by HttpPackageImpl.init() when the interface is initialized. Reading only the int or
	 * String constants does not trigger that initialization, because they are compile-time
	 * constants inlined where they are used. Only touching eINSTANCE runs init().
	 */
	HttpPackage eINSTANCE = HttpPackageImpl.init();

	/**
	 * Classifier ID of the request class. The double-underscore constants after it are that
	 * class's feature IDs, which are indexes into its list of features.
	 */
	int HTTP_REQUEST = 0;

	/**
	 * Indexes 0 to 2 (data sources, substituters, ARM flag) sit ahead of the request's own
	 * attributes. PROXY, SERVER_CONNECTION, NTLM and other classes likewise start with
	 * substituters and data sources at 0 and 1, in varying order, so these low slots must not be
	 * reused for new request features.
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

	int HTTP_REQUEST__RESPONSE = 20;

	int HTTP_REQUEST__AUTHENTICATION = 21;

	int HTTP_REQUEST__HEADERS = 22;

	int HTTP_REQUEST__SERVER_CONNECTION_PROXY = 23;

	int HTTP_REQUEST__SERVER_CONNECTION_CREATED = 24;

	int HTTP_REQUEST__DATA2 = 25;

	/**
	 * One more than the highest request feature ID. DATA2 is 25, so the count is 26, and a new
	 * request feature would take 26 and raise this to 27.
	 */
	int HTTP_REQUEST_FEATURE_COUNT = 26;

	int HTTP_BLOCK = 1;

	int HTTP_BLOCK_FEATURE_COUNT = 0;

	int HTTP_RESPONSE = 2;

	int HTTP_RESPONSE__DATA_SOURCES = 0;

	int HTTP_RESPONSE__CONTENT_VP = 1;

	int HTTP_RESPONSE__RESPONSE_VERSION = 2;

	int HTTP_RESPONSE__STATUS_CODE = 3;

	int HTTP_RESPONSE__REASON_PHRASE = 4;

	int HTTP_RESPONSE__CONTENT = 5;

	int HTTP_RESPONSE__RESPONSE_SIZE = 6;

	int HTTP_RESPONSE__CHARSET = 7;

	int HTTP_RESPONSE__HEADERS = 8;

	int HTTP_RESPONSE__RESPONSE_SIZE_VP = 9;

	int HTTP_RESPONSE__RETURN_CODE_VP = 10;

	int HTTP_RESPONSE__CONTENT_DATA = 11;

	int HTTP_RESPONSE_FEATURE_COUNT = 12;

	/**
	 * Classifier IDs are not declared in numeric order. Classes take 0 to 18 (SERVER_CONNECTION is
	 * 9, while HTTP_PAGE further up is 14), so a new class must take an unused number rather than
	 * the next one in declaration order.
	 */
	int SERVER_CONNECTION = 9;

	int HTTP_HEADER = 4;

	int HTTP_HEADER__VALUE = 0;

	int HTTP_HEADER_FEATURE_COUNT = 1;

	int HTTP_PAGE = 14;

	int HTTP_REQUEST_HEADER = 7;

	int HTTP_RESPONSE_HEADER = 3;

	/**
	 * Value is index 0 here, in HTTP_HEADER and in HTTP_REQUEST_HEADER, so code that reads a
	 * header value by ID 0 gets the same slot in all three.
	 */
	int HTTP_RESPONSE_HEADER__VALUE = 0;

	int HTTP_RESPONSE_HEADER__DATA_SOURCES = 1;

	int HTTP_RESPONSE_HEADER_FEATURE_COUNT = 2;

	int HTTP_RESPONSE_CONTENT = 5;

	/**
	 * HTTP_REQUEST_DATA uses the same four-slot layout (offset, length, binary, charset at 0 to
	 * 3), so the two content-holder classes stay index-compatible.
	 */
	int HTTP_RESPONSE_CONTENT__OFFSET = 0;

	int HTTP_RESPONSE_CONTENT__LENGTH = 1;

	int HTTP_RESPONSE_CONTENT__BINARY = 2;

	int HTTP_RESPONSE_CONTENT__CHARSET = 3;

	int HTTP_RESPONSE_CONTENT_FEATURE_COUNT = 4;

	int SSL = 10;

	int BASIC_AUTHENTICATION = 6;

	int BASIC_AUTHENTICATION__SUBSTITUTERS = 0;

	int BASIC_AUTHENTICATION__DATA_SOURCES = 1;

	int BASIC_AUTHENTICATION__REALM = 2;

	int BASIC_AUTHENTICATION__USER_ID = 3;

	int BASIC_AUTHENTICATION__PASSWORD = 4;

	int BASIC_AUTHENTICATION_FEATURE_COUNT = 5;

	int HTTP_REQUEST_HEADER__VALUE = 0;

	int HTTP_REQUEST_HEADER__SUBSTITUTERS = 1;

	int HTTP_REQUEST_HEADER__DATA_SOURCES = 2;

	int HTTP_REQUEST_HEADER_FEATURE_COUNT = 3;

	int CONNECTION_AUTHENTICATION = 11;

	int PROXY = 12;

	int NTLM = 16;

	int KERBEROS = 17;

	int HTTP_REQUEST_PROXY = 15;

	int HTTP_OPTIONS = 18;

	int SERVER_CONNECTION_PROXY = 8;

	int SERVER_CONNECTION_PROXY__HREF = 0;

	int SERVER_CONNECTION_PROXY_FEATURE_COUNT = 1;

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

	int SSL__CYPHER_SUITE = 0;

	int SSL__PROTOCOL = 1;

	int SSL_FEATURE_COUNT = 2;

	int CONNECTION_AUTHENTICATION__SUBSTITUTERS = 0;

	int CONNECTION_AUTHENTICATION__DATA_SOURCES = 1;

	int CONNECTION_AUTHENTICATION_FEATURE_COUNT = 2;

	int PROXY__SUBSTITUTERS = 0;

	int PROXY__DATA_SOURCES = 1;

	int PROXY__PROXY_HOST = 2;

	int PROXY__PROXY_PORT = 3;

	int PROXY__PROXY_TYPE = 4;

	int PROXY__AUTHENTICATION = 5;

	int PROXY__BASIC_AUTHENTICATION = 6;

	int PROXY_FEATURE_COUNT = 7;

	int HTTP_REQUEST_DATA = 13;

	int HTTP_REQUEST_DATA__OFFSET = 0;

	int HTTP_REQUEST_DATA__LENGTH = 1;

	int HTTP_REQUEST_DATA__BINARY = 2;

	int HTTP_REQUEST_DATA__CHARSET = 3;

	int HTTP_REQUEST_DATA_FEATURE_COUNT = 4;

	int HTTP_PAGE__SUBSTITUTERS = 0;

	int HTTP_PAGE__DATA_SOURCES = 1;

	int HTTP_PAGE__ARM_ENABLED = 2;

	int HTTP_PAGE__ELEMENTS = 3;

	int HTTP_PAGE__TITLE = 4;

	int HTTP_PAGE__THINK_TIME = 5;

	int HTTP_PAGE__THINK_TIME_UNITS = 6;

	int HTTP_PAGE__RECORDED_TITLE = 7;

	int HTTP_PAGE__PRIMARY_REQUEST_PROXY = 8;

	int HTTP_PAGE__TITLE_VP = 9;

	int HTTP_PAGE_FEATURE_COUNT = 10;

	int HTTP_REQUEST_PROXY__HREF = 0;

	int HTTP_REQUEST_PROXY_FEATURE_COUNT = 1;

	int NTLM__SUBSTITUTERS = 0;

	int NTLM__DATA_SOURCES = 1;

	int NTLM__NEGOTIATE_DOMAIN_NAME = 2;

	int NTLM__NEGOTIATE_HOST_NAME = 3;

	int NTLM__AUTHENTICATE_DOMAIN_NAME = 4;

	int NTLM__AUTHENTICATE_HOST_NAME = 5;

	int NTLM__AUTHENTICATE_USER_NAME = 6;

	int NTLM__AUTHENTICATE_PASSWORD = 7;

	int NTLM__CHARSET = 8;

	int NTLM_FEATURE_COUNT = 9;

	int KERBEROS__SUBSTITUTERS = 0;

	int KERBEROS__DATA_SOURCES = 1;

	int KERBEROS__KEYS = 2;

	int KERBEROS_FEATURE_COUNT = 3;

	int HTTP_OPTIONS__TIMEOUT_ACTION = 0;

	int HTTP_OPTIONS__TIMEOUT_VALUE = 1;

	int HTTP_OPTIONS__TIMEOUT_UNITS = 2;

	int HTTP_OPTIONS_FEATURE_COUNT = 3;

	/**
	 * Enum classifier IDs take 19 to 23, after the 19 class IDs, which gives 24 classifier IDs
	 * with none duplicated.
	 */
	int BYTE_ENCODING = 22;

	int TIMEOUT_ACTION = 23;

	int SSL_PROTOCOL = 20;

	int CYPHER_SUITE = 19;

	int PROXY_TYPE = 21;

	/**
	 * Each accessor returns a meta-object rather than a value. Pass it to an EObject's eGet or
	 * eSet to read or write that feature reflectively on a model instance.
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

	EReference getHTTPRequest_Data2();

	EReference getHTTPRequest_Headers();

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

	EReference getHTTPResponse_ContentData();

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

	EClass getHTTPResponseContent();

	EClass getHTTPPage();

	EAttribute getHTTPPage_Title();

	EAttribute getHTTPPage_ThinkTime();

	EAttribute getHTTPPage_ThinkTimeUnits();

	EAttribute getHTTPPage_RecordedTitle();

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

	EClass getProxy();

	EAttribute getProxy_ProxyHost();

	EAttribute getProxy_ProxyPort();

	EAttribute getProxy_ProxyType();

	EReference getProxy_Authentication();

	EReference getProxy_BasicAuthentication();

	EClass getHTTPRequestData();

	EClass getNTLM();

	EAttribute getNTLM_NegotiateDomainName();

	EAttribute getNTLM_NegotiateHostName();

	EAttribute getNTLM_AuthenticateDomainName();

	EAttribute getNTLM_AuthenticateHostName();

	EAttribute getNTLM_AuthenticateUserName();

	EAttribute getNTLM_AuthenticatePassword();

	EAttribute getNTLM_Charset();

	EClass getKerberos();

	EAttribute getKerberos_Keys();

	EClass getHTTPRequestProxy();

	EClass getHTTPOptions();

	EAttribute getHTTPOptions_TimeoutAction();

	EAttribute getHTTPOptions_TimeoutValue();

	EAttribute getHTTPOptions_TimeoutUnits();

	EClass getServerConnectionProxy();

	EClass getHTTPBlock();

	EEnum getByteEncoding();

	EEnum getTimeoutAction();

	EEnum getSSLProtocol();

	EEnum getCypherSuite();

	EEnum getProxyType();

	/**
	 * Factory paired with this package for creating instances of the classes described here.
	 */
	HttpFactory getHttpFactory();
}
