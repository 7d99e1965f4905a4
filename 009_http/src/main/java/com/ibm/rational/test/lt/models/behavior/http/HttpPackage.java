/*
 * Defines the metadata contract of the EMF package for the http model: its name, namespace URI and
 * prefix, one shared package instance, and integer IDs for 24 classes (0–23) and 7 enumerations
 * (24–30). It also gives each class's feature indices and feature count, plus accessors that
 * return the EClass, EEnum, EAttribute and EReference meta-objects. The int constants are
 * compile-time constants, so they can drive switch statements on classifier or feature IDs. The
 * getters and the nested Literals interface both resolve through eINSTANCE, which
 * HttpPackageImpl.init() supplies when this interface is first initialized.
 */
package com.ibm.rational.test.lt.models.behavior.http;

import com.ibm.rational.test.lt.models.behavior.http.impl.HttpPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * Extends EPackage, so the package can also be queried reflectively. Every abstract getter below
 * returns a meta-object owned by the single eINSTANCE rather than a fresh object.
 */
public interface HttpPackage extends EPackage {
	
	/**
	 * Short package name; the $NON-NLS-1$ marker tells the Eclipse string-externalization check
	 * that this literal is not to be translated.
	 */
	public static final String	eNAME		= "http";								//$NON-NLS-1$
	
	/**
	 * Namespace URI under which the package is identified in EMF's package registry and written
	 * into serialized models. Changing it means documents that recorded the old value no longer
	 * resolve to this package.
	 */
	public static final String	eNS_URI		= "http:///com/ibm/rational/test/lt/models/behavior/http.ecore";							//$NON-NLS-1$
	
	/**
	 * Namespace prefix paired with eNS_URI when a model is serialized to XML; like the URI, it is
	 * kept out of translation by the NON-NLS marker.
	 */
	public static final String	eNS_PREFIX	= "com.ibm.rational.test.lt.models.behavior.http";	//$NON-NLS-1$
	
	/**
	 * Not a compile-time constant, so reading this field forces initialization of the interface
	 * and runs HttpPackageImpl.init() once per class loader. Every getter call and every Literals
	 * field depends on this instance existing first.
	 */
	public static final HttpPackage	eINSTANCE	= HttpPackageImpl.init();
	
	/**
	 * Classifier IDs are declared out of numeric order; sorted, the classes run 0–23 without gaps
	 * or duplicates, and the enums run 24–30. A new classifier needs an unused number, because
	 * EMF-style switches on classifier ID would otherwise send two types to the same case.
	 */
	public static final int	HTTP_BLOCK			= 1;
	public static final int	HTTP_REQUEST		= 0;
	/**
	 * Indices 0–4 (DISABLED_COUNT, TRANSFORM_ID, ALWAYS_LOG, CB_REQUIREMENT_TARGET, CB_ERRORS)
	 * repeat with the same names in most classes below. That means a feature ID only has meaning
	 * together with the class it belongs to.
	 */
	public static final int	HTTP_BLOCK__DISABLED_COUNT										= 0;
	public static final int	HTTP_BLOCK__TRANSFORM_ID										= 1;
	public static final int	HTTP_BLOCK__ALWAYS_LOG											= 2;
	public static final int	HTTP_BLOCK__CB_REQUIREMENT_TARGET								= 3;
	public static final int	HTTP_BLOCK__CB_ERRORS											= 4;
	/**
	 * A feature count is one more than the class's highest feature index: here the indices are
	 * 0–4, so the count is 5. HTTP_BLOCK has no feature getters of its own in this interface, only
	 * getHTTPBlock.
	 */
	public static final int	HTTP_BLOCK_FEATURE_COUNT										= 5;
	/**
	 * HTTP_REQUEST lays out 46 features, 0–45. Indices 0–17 have no getter in this interface; the
	 * getters declared for the request cover exactly 18–45.
	 */
	public static final int	HTTP_REQUEST__DISABLED_COUNT									= 0;
	public static final int	HTTP_REQUEST__TRANSFORM_ID										= 1;
	public static final int	HTTP_REQUEST__ALWAYS_LOG										= 2;
	public static final int	HTTP_REQUEST__CB_REQUIREMENT_TARGET								= 3;
	public static final int	HTTP_REQUEST__CB_ERRORS											= 4;
	/**
	 * Indices 5–17 (dependency, ARM, data-source, substituter and pre/post-processor features) are
	 * numbered here but have no accessor below. Code that handles them must use the ID or
	 * reflective lookup.
	 */
	public static final int	HTTP_REQUEST__DEPENDS_TYPE										= 5;
	public static final int	HTTP_REQUEST__DEPENDS_AMOUNT									= 6;
	public static final int	HTTP_REQUEST__DEPENDS_PROXY										= 7;
	public static final int	HTTP_REQUEST__ARM_ENABLED										= 8;
	public static final int	HTTP_REQUEST__ANY_CHILD_ENABLED									= 9;
	public static final int	HTTP_REQUEST__DATA_SOURCES										= 10;
	public static final int	HTTP_REQUEST__SUBSTITUTERS										= 11;
	public static final int	HTTP_REQUEST__PRE_PROCESSOR_INTERFACE							= 12;
	public static final int	HTTP_REQUEST__POST_PROCESSOR_INTERFACE							= 13;
	public static final int	HTTP_REQUEST__PRE_PROCESSOR_ARGUMENT_STRING						= 14;
	public static final int	HTTP_REQUEST__POST_PROCESSOR_ARGUMENT_STRING					= 15;
	public static final int	HTTP_REQUEST__PRE_PROCESSOR										= 16;
	public static final int	HTTP_REQUEST__POST_PROCESSOR									= 17;
	/**
	 * First request feature with its own getter (getHTTPRequest_Method) and Literals entry; the 28
	 * getters from here to PUSHED at 45 match the 28 HTTP_REQUEST__ fields in Literals.
	 */
	public static final int	HTTP_REQUEST__METHOD											= 18;
	public static final int	HTTP_REQUEST__DATA												= 19;
	public static final int	HTTP_REQUEST__URI												= 20;
	public static final int	HTTP_REQUEST__VERSION											= 21;
	public static final int	HTTP_REQUEST__DELAY												= 22;
	public static final int	HTTP_REQUEST__ENCODED											= 23;
	public static final int	HTTP_REQUEST__CHARSET											= 24;
	public static final int	HTTP_REQUEST__REFERER											= 25;
	public static final int	HTTP_REQUEST__DELAY_UNITS										= 26;
	public static final int	HTTP_REQUEST__FIRST_RECEIVE										= 27;
	public static final int	HTTP_REQUEST__LAST_RECEIVE										= 28;
	public static final int	HTTP_REQUEST__FIRST_SENT										= 29;
	public static final int	HTTP_REQUEST__LAST_SENT											= 30;
	public static final int	HTTP_REQUEST__RESPONSE											= 31;
	public static final int	HTTP_REQUEST__HEADERS											= 32;
	/**
	 * SERVER_CONNECTION_PROXY at 33 and SERVER_CONNECTION_CREATED at 34 are both references (see
	 * their getters), distinct from CONNECTION at 38 and CONNECTION_PROXY at 40.
	 */
	public static final int	HTTP_REQUEST__SERVER_CONNECTION_PROXY							= 33;
	public static final int	HTTP_REQUEST__SERVER_CONNECTION_CREATED							= 34;
	public static final int	HTTP_REQUEST__DATA2												= 35;
	public static final int	HTTP_REQUEST__HTTP_POST_DATA									= 36;
	public static final int	HTTP_REQUEST__CLIENT_DELAY										= 37;
	public static final int	HTTP_REQUEST__CONNECTION										= 38;
	public static final int	HTTP_REQUEST__AUTHENTICATION										= 39;
	public static final int	HTTP_REQUEST__CONNECTION_PROXY									= 40;
	/**
	 * On the request, TIMEOUT_VALUE is an EReference (getHTTPRequest_TimeoutValue), whereas
	 * HTTP_OPTIONS__TIMEOUT_VALUE at index 6 is an EAttribute. Code keyed on the name alone would
	 * treat the two differently.
	 */
	public static final int	HTTP_REQUEST__TIMEOUT_VALUE										= 41;
	public static final int	HTTP_REQUEST__USE_SUBSTITUTED_URL_FOR_STATS						= 42;
	public static final int	HTTP_REQUEST__HTTP2_HEADER_FLAGS								= 43;
	public static final int	HTTP_REQUEST__HTTP2_POST_FLAGS									= 44;
	public static final int	HTTP_REQUEST__PUSHED											= 45;
	/**
	 * Highest request index is PUSHED = 45, so the count is 46. A feature added after 45 would
	 * need index 46 and a count of 47, and HTTP_MULTI_REQUEST, which repeats this layout, would
	 * need its own indices moved as well.
	 */
	public static final int	HTTP_REQUEST_FEATURE_COUNT										= 46;
	/**
	 * Class ID 2 sits among feature constants. Its 17 features (0–16) follow directly, while other
	 * classes' IDs and features are declared far apart.
	 */
	public static final int	HTTP_RESPONSE													= 2;
	public static final int	HTTP_RESPONSE__DISABLED_COUNT									= 0;
	public static final int	HTTP_RESPONSE__TRANSFORM_ID										= 1;
	public static final int	HTTP_RESPONSE__ALWAYS_LOG										= 2;
	public static final int	HTTP_RESPONSE__CB_REQUIREMENT_TARGET							= 3;
	public static final int	HTTP_RESPONSE__CB_ERRORS										= 4;
	/**
	 * DATA_SOURCES (5) and CONTENT_VP (6) have no getter or Literals entry; the response's own
	 * accessors cover indices 7–16.
	 */
	public static final int	HTTP_RESPONSE__DATA_SOURCES										= 5;
	public static final int	HTTP_RESPONSE__CONTENT_VP										= 6;
	public static final int	HTTP_RESPONSE__RESPONSE_VERSION									= 7;
	public static final int	HTTP_RESPONSE__STATUS_CODE										= 8;
	public static final int	HTTP_RESPONSE__REASON_PHRASE									= 9;
	public static final int	HTTP_RESPONSE__CONTENT											= 10;
	public static final int	HTTP_RESPONSE__RESPONSE_SIZE									= 11;
	public static final int	HTTP_RESPONSE__CHARSET											= 12;
	public static final int	HTTP_RESPONSE__HEADERS											= 13;
	public static final int	HTTP_RESPONSE__RESPONSE_SIZE_VP									= 14;
	public static final int	HTTP_RESPONSE__RETURN_CODE_VP									= 15;
	public static final int	HTTP_RESPONSE__CONTENT_DATA										= 16;
	/**
	 * Highest response index is CONTENT_DATA = 16, giving 17.
	 */
	public static final int	HTTP_RESPONSE_FEATURE_COUNT										= 17;
	/**
	 * Class ID only; the matching SERVER_CONNECTION__ feature indices appear much further down,
	 * after the SERVER_CONNECTION_PROXY block.
	 */
	public static final int	SERVER_CONNECTION												= 8;
	/**
	 * HTTP_HEADER (4), HTTP_REQUEST_HEADER (6) and HTTP_RESPONSE_HEADER (3) each put VALUE at
	 * index 5 with a count of 6. Only getHTTPHeader_Value exposes that attribute.
	 */
	public static final int	HTTP_HEADER				= 4;
	public static final int	HTTP_HEADER__DISABLED_COUNT									= 0;
	public static final int	HTTP_HEADER__TRANSFORM_ID										= 1;
	public static final int	HTTP_HEADER__ALWAYS_LOG											= 2;
	public static final int	HTTP_HEADER__CB_REQUIREMENT_TARGET								= 3;
	public static final int	HTTP_HEADER__CB_ERRORS											= 4;
	/**
	 * The only header feature with an accessor: getHTTPHeader_Value, cached as
	 * Literals.HTTP_HEADER__VALUE.
	 */
	public static final int	HTTP_HEADER__VALUE												= 5;
	public static final int	HTTP_HEADER_FEATURE_COUNT										= 6;
	/**
	 * Class ID 17, declared here ahead of classes with lower IDs; its feature indices are listed
	 * much later.
	 */
	public static final int	HTTP_PAGE				= 17;
	public static final int	HTTP_REQUEST_HEADER		= 6;
	/**
	 * Response-header class ID 3; its features mirror HTTP_HEADER's exactly, name for name and
	 * index for index.
	 */
	public static final int	HTTP_RESPONSE_HEADER												= 3;
	public static final int	HTTP_RESPONSE_HEADER__DISABLED_COUNT							= 0;
	public static final int	HTTP_RESPONSE_HEADER__TRANSFORM_ID								= 1;
	public static final int	HTTP_RESPONSE_HEADER__ALWAYS_LOG								= 2;
	public static final int	HTTP_RESPONSE_HEADER__CB_REQUIREMENT_TARGET						= 3;
	public static final int	HTTP_RESPONSE_HEADER__CB_ERRORS									= 4;
	/**
	 * Same index 5 as HTTP_HEADER__VALUE, so a switch on feature ID treats request, response and
	 * generic header values alike. This interface declares no response-header-specific getter.
	 */
	public static final int	HTTP_RESPONSE_HEADER__VALUE										= 5;
	public static final int	HTTP_RESPONSE_HEADER_FEATURE_COUNT								= 6;
	/**
	 * HTTP_RESPONSE_CONTENT uses the same layout as HTTP_REQUEST_DATA: BINARY at 5, CHARSET at 6,
	 * count 7. Neither class has attribute getters here.
	 */
	public static final int	HTTP_RESPONSE_CONTENT											= 5;
	public static final int	HTTP_RESPONSE_CONTENT__DISABLED_COUNT							= 0;
	public static final int	HTTP_RESPONSE_CONTENT__TRANSFORM_ID								= 1;
	public static final int	HTTP_RESPONSE_CONTENT__ALWAYS_LOG								= 2;
	public static final int	HTTP_RESPONSE_CONTENT__CB_REQUIREMENT_TARGET					= 3;
	public static final int	HTTP_RESPONSE_CONTENT__CB_ERRORS								= 4;
	/**
	 * BINARY and CHARSET are numbered but not exposed through a getter or a Literals field.
	 */
	public static final int	HTTP_RESPONSE_CONTENT__BINARY									= 5;
	public static final int	HTTP_RESPONSE_CONTENT__CHARSET									= 6;
	public static final int	HTTP_RESPONSE_CONTENT_FEATURE_COUNT								= 7;
	/**
	 * SSL is classifier 9, while SSL_PROTOCOL (24) is the enumeration used for its protocol
	 * attribute type; the two IDs belong to different kinds of classifier.
	 */
	public static final int	SSL						= 9;
	/**
	 * Class ID 12; its features (realm, user ID, password at 7–9) are listed further down.
	 */
	public static final int	BASIC_AUTHENTICATION	= 12;
	/**
	 * Request-header feature block, identical in shape to HTTP_HEADER's: five shared features,
	 * then VALUE at 5, count 6.
	 */
	public static final int	HTTP_REQUEST_HEADER__DISABLED_COUNT								= 0;
	public static final int	HTTP_REQUEST_HEADER__TRANSFORM_ID								= 1;
	public static final int	HTTP_REQUEST_HEADER__ALWAYS_LOG									= 2;
	public static final int	HTTP_REQUEST_HEADER__CB_REQUIREMENT_TARGET						= 3;
	public static final int	HTTP_REQUEST_HEADER__CB_ERRORS									= 4;
	public static final int	HTTP_REQUEST_HEADER__VALUE										= 5;
	public static final int	HTTP_REQUEST_HEADER_FEATURE_COUNT								= 6;
	/**
	 * Connection-authentication class ID 10. PROXY (11) and BASIC_AUTHENTICATION (12) share its
	 * 0–6 layout, as do NTLM (19) and KERBEROS (20), before adding their own features.
	 */
	public static final int	CONNECTION_AUTHENTICATION												= 10;
	public static final int	PROXY					= 11;
	public static final int	NTLM					= 19;
	public static final int	KERBEROS				= 20;
	/**
	 * HTTP_REQUEST_PROXY (18) has the same small layout as SERVER_CONNECTION_PROXY (7): three
	 * shared features and HREF at 3.
	 */
	public static final int	HTTP_REQUEST_PROXY		= 18;
	/**
	 * Class ID 21; the HTTP_OPTIONS__ indices are declared after the KERBEROS block.
	 */
	public static final int	HTTP_OPTIONS				= 21;
	/**
	 * Class ID 7. Its features stop at ALWAYS_LOG (2) and put HREF at 3, so index 3 here is not
	 * CB_REQUIREMENT_TARGET as it is in most other classes.
	 */
	public static final int	SERVER_CONNECTION_PROXY					= 7;
	public static final int	SERVER_CONNECTION_PROXY__DISABLED_COUNT							= 0;
	public static final int	SERVER_CONNECTION_PROXY__TRANSFORM_ID							= 1;
	public static final int	SERVER_CONNECTION_PROXY__ALWAYS_LOG								= 2;
	public static final int	SERVER_CONNECTION_PROXY__HREF									= 3;
	/**
	 * Four features (0–3); neither proxy class has a feature getter in this interface, only
	 * getServerConnectionProxy and getHTTPRequestProxy.
	 */
	public static final int	SERVER_CONNECTION_PROXY_FEATURE_COUNT							= 4;
	/**
	 * SERVER_CONNECTION features 0–17. DATA_SOURCES (5) and SUBSTITUTERS (6) have no getter; 7–17
	 * map one-to-one onto the getServerConnection_ accessors.
	 */
	public static final int	SERVER_CONNECTION__DISABLED_COUNT								= 0;
	public static final int	SERVER_CONNECTION__TRANSFORM_ID									= 1;
	public static final int	SERVER_CONNECTION__ALWAYS_LOG									= 2;
	public static final int	SERVER_CONNECTION__CB_REQUIREMENT_TARGET						= 3;
	public static final int	SERVER_CONNECTION__CB_ERRORS									= 4;
	public static final int	SERVER_CONNECTION__DATA_SOURCES									= 5;
	public static final int	SERVER_CONNECTION__SUBSTITUTERS									= 6;
	/**
	 * First connection feature with an accessor; HOST, PORT and ORDINAL at 7–9 are attributes.
	 */
	public static final int	SERVER_CONNECTION__HOST											= 7;
	public static final int	SERVER_CONNECTION__PORT											= 8;
	public static final int	SERVER_CONNECTION__ORDINAL										= 9;
	/**
	 * CONNECT_START, CONNECT_OPEN and CONNECT_CLOSE (10–12) are attributes; SSL, AUTHENTICATION
	 * and PROXY (13–15) are references to the SSL, authentication and proxy objects.
	 */
	public static final int	SERVER_CONNECTION__CONNECT_START								= 10;
	public static final int	SERVER_CONNECTION__CONNECT_OPEN									= 11;
	public static final int	SERVER_CONNECTION__CONNECT_CLOSE								= 12;
	public static final int	SERVER_CONNECTION__SSL											= 13;
	public static final int	SERVER_CONNECTION__AUTHENTICATION								= 14;
	public static final int	SERVER_CONNECTION__PROXY											= 15;
	/**
	 * The two keep-alive flags at 16 and 17 are attributes, the last features of the class.
	 */
	public static final int	SERVER_CONNECTION__KEEP_ALIVE_ACROSS_TESTS						= 16;
	public static final int	SERVER_CONNECTION__SEARCH_FOR_KEEP_ALIVE_CONN					= 17;
	/**
	 * Highest index is SEARCH_FOR_KEEP_ALIVE_CONN = 17, so the count is 18.
	 */
	public static final int	SERVER_CONNECTION_FEATURE_COUNT									= 18;
	/**
	 * SSL has five shared features, then CYPHER_SUITE (5) and PROTOCOL (6), count 7; both
	 * attributes have getters and Literals entries.
	 */
	public static final int	SSL__DISABLED_COUNT												= 0;
	public static final int	SSL__TRANSFORM_ID												= 1;
	public static final int	SSL__ALWAYS_LOG													= 2;
	public static final int	SSL__CB_REQUIREMENT_TARGET										= 3;
	public static final int	SSL__CB_ERRORS													= 4;
	public static final int	SSL__CYPHER_SUITE												= 5;
	public static final int	SSL__PROTOCOL													= 6;
	public static final int	SSL_FEATURE_COUNT												= 7;
	/**
	 * Seven features, 0–6, with DATA_SOURCES at 5 and SUBSTITUTERS at 6; PROXY,
	 * BASIC_AUTHENTICATION, NTLM and KERBEROS repeat these seven indices before their own features
	 * start at 7.
	 */
	public static final int	CONNECTION_AUTHENTICATION__DISABLED_COUNT						= 0;
	public static final int	CONNECTION_AUTHENTICATION__TRANSFORM_ID							= 1;
	public static final int	CONNECTION_AUTHENTICATION__ALWAYS_LOG							= 2;
	public static final int	CONNECTION_AUTHENTICATION__CB_REQUIREMENT_TARGET				= 3;
	public static final int	CONNECTION_AUTHENTICATION__CB_ERRORS							= 4;
	public static final int	CONNECTION_AUTHENTICATION__DATA_SOURCES							= 5;
	public static final int	CONNECTION_AUTHENTICATION__SUBSTITUTERS							= 6;
	public static final int	CONNECTION_AUTHENTICATION_FEATURE_COUNT							= 7;
	/**
	 * PROXY repeats the 0–6 authentication layout, then adds PROXY_HOST, PROXY_PORT and PROXY_TYPE
	 * attributes at 7–9.
	 */
	public static final int	PROXY__DISABLED_COUNT											= 0;
	public static final int	PROXY__TRANSFORM_ID												= 1;
	public static final int	PROXY__ALWAYS_LOG												= 2;
	public static final int	PROXY__CB_REQUIREMENT_TARGET									= 3;
	public static final int	PROXY__CB_ERRORS												= 4;
	public static final int	PROXY__DATA_SOURCES												= 5;
	public static final int	PROXY__SUBSTITUTERS												= 6;
	public static final int	PROXY__PROXY_HOST												= 7;
	public static final int	PROXY__PROXY_PORT												= 8;
	public static final int	PROXY__PROXY_TYPE												= 9;
	/**
	 * AUTHENTICATION (10) and BASIC_AUTHENTICATION (11) are separate references
	 * (getProxy_Authentication, getProxy_BasicAuthentication), so a proxy can point to either.
	 */
	public static final int	PROXY__AUTHENTICATION											= 10;
	public static final int	PROXY__BASIC_AUTHENTICATION										= 11;
	/**
	 * Highest proxy index is 11, so the count is 12.
	 */
	public static final int	PROXY_FEATURE_COUNT												= 12;
	/**
	 * BASIC_AUTHENTICATION shares indices 0–6 with CONNECTION_AUTHENTICATION and adds REALM,
	 * USER_ID and PASSWORD at 7–9, count 10.
	 */
	public static final int	BASIC_AUTHENTICATION__DISABLED_COUNT							= 0;
	public static final int	BASIC_AUTHENTICATION__TRANSFORM_ID								= 1;
	public static final int	BASIC_AUTHENTICATION__ALWAYS_LOG								= 2;
	public static final int	BASIC_AUTHENTICATION__CB_REQUIREMENT_TARGET						= 3;
	public static final int	BASIC_AUTHENTICATION__CB_ERRORS									= 4;
	public static final int	BASIC_AUTHENTICATION__DATA_SOURCES								= 5;
	public static final int	BASIC_AUTHENTICATION__SUBSTITUTERS								= 6;
	public static final int	BASIC_AUTHENTICATION__REALM										= 7;
	public static final int	BASIC_AUTHENTICATION__USER_ID									= 8;
	public static final int	BASIC_AUTHENTICATION__PASSWORD									= 9;
	public static final int	BASIC_AUTHENTICATION_FEATURE_COUNT								= 10;
	/**
	 * Class ID 13. BINARY (5) and CHARSET (6) have no accessors; the request reaches this class
	 * through its DATA2 reference at index 35.
	 */
	public static final int	HTTP_REQUEST_DATA		= 13;
	public static final int	HTTP_REQUEST_DATA__DISABLED_COUNT								= 0;
	public static final int	HTTP_REQUEST_DATA__TRANSFORM_ID									= 1;
	public static final int	HTTP_REQUEST_DATA__ALWAYS_LOG									= 2;
	public static final int	HTTP_REQUEST_DATA__CB_REQUIREMENT_TARGET						= 3;
	public static final int	HTTP_REQUEST_DATA__CB_ERRORS									= 4;
	public static final int	HTTP_REQUEST_DATA__BINARY										= 5;
	public static final int	HTTP_REQUEST_DATA__CHARSET										= 6;
	public static final int	HTTP_REQUEST_DATA_FEATURE_COUNT									= 7;
	/**
	 * Class ID 14; one own feature, the chunk reference at 5. The request reaches it through
	 * HTTP_REQUEST__HTTP_POST_DATA at 36.
	 */
	public static final int	HTTP_POST_DATA			= 14;
	public static final int	HTTP_POST_DATA__DISABLED_COUNT									= 0;
	public static final int	HTTP_POST_DATA__TRANSFORM_ID									= 1;
	public static final int	HTTP_POST_DATA__ALWAYS_LOG										= 2;
	public static final int	HTTP_POST_DATA__CB_REQUIREMENT_TARGET							= 3;
	public static final int	HTTP_POST_DATA__CB_ERRORS										= 4;
	/**
	 * Reference from post data to its chunks; exposed as getHTTPPostData_HttpPostDataChunk and the
	 * matching Literals field.
	 */
	public static final int	HTTP_POST_DATA__HTTP_POST_DATA_CHUNK							= 5;
	public static final int	HTTP_POST_DATA_FEATURE_COUNT									= 6;
	/**
	 * Class ID 15. Chunks keep HTTP_REQUEST_DATA's BINARY (5) and CHARSET (6) indices and add
	 * SUBSTITUTERS at 7, count 8.
	 */
	public static final int	HTTP_POST_DATA_CHUNK												= 15;
	public static final int	HTTP_POST_DATA_CHUNK__DISABLED_COUNT							= 0;
	public static final int	HTTP_POST_DATA_CHUNK__TRANSFORM_ID								= 1;
	public static final int	HTTP_POST_DATA_CHUNK__ALWAYS_LOG								= 2;
	public static final int	HTTP_POST_DATA_CHUNK__CB_REQUIREMENT_TARGET						= 3;
	public static final int	HTTP_POST_DATA_CHUNK__CB_ERRORS									= 4;
	public static final int	HTTP_POST_DATA_CHUNK__BINARY									= 5;
	public static final int	HTTP_POST_DATA_CHUNK__CHARSET									= 6;
	public static final int	HTTP_POST_DATA_CHUNK__SUBSTITUTERS								= 7;
	public static final int	HTTP_POST_DATA_CHUNK_FEATURE_COUNT								= 8;
	/**
	 * Class ID 16. Its own features run 5–8 and each has a getter; the request holds it through
	 * CLIENT_DELAY at index 37.
	 */
	public static final int	HTTP_CLIENT_DELAY		= 16;
	public static final int	HTTP_CLIENT_DELAY__DISABLED_COUNT								= 0;
	public static final int	HTTP_CLIENT_DELAY__TRANSFORM_ID									= 1;
	public static final int	HTTP_CLIENT_DELAY__ALWAYS_LOG									= 2;
	public static final int	HTTP_CLIENT_DELAY__CB_REQUIREMENT_TARGET						= 3;
	public static final int	HTTP_CLIENT_DELAY__CB_ERRORS									= 4;
	public static final int	HTTP_CLIENT_DELAY__IS_FCR										= 5;
	public static final int	HTTP_CLIENT_DELAY__DEPEND_REQ_GUID								= 6;
	/**
	 * DELAY_TIME is a reference (getHTTPClientDelay_DelayTime), not a plain attribute, while
	 * DELAY_TYPE at 8 is an attribute typed by the HTTP_CLIENT_DELAY_TYPE enumeration (26).
	 */
	public static final int	HTTP_CLIENT_DELAY__DELAY_TIME									= 7;
	public static final int	HTTP_CLIENT_DELAY__DELAY_TYPE									= 8;
	public static final int	HTTP_CLIENT_DELAY_FEATURE_COUNT									= 9;
	/**
	 * HTTP_PAGE features 0–14. ARM_ENABLED, ANY_CHILD_ENABLED, ELEMENTS and SUBSTITUTERS (5–8)
	 * have no getter; the page accessors cover 9–14.
	 */
	public static final int	HTTP_PAGE__DISABLED_COUNT										= 0;
	public static final int	HTTP_PAGE__TRANSFORM_ID											= 1;
	public static final int	HTTP_PAGE__ALWAYS_LOG											= 2;
	public static final int	HTTP_PAGE__CB_REQUIREMENT_TARGET								= 3;
	public static final int	HTTP_PAGE__CB_ERRORS											= 4;
	/**
	 * On the page, ARM_ENABLED and ANY_CHILD_ENABLED sit at 5 and 6; on the request the same names
	 * sit at 8 and 9, so the index always depends on the class.
	 */
	public static final int	HTTP_PAGE__ARM_ENABLED											= 5;
	public static final int	HTTP_PAGE__ANY_CHILD_ENABLED									= 6;
	public static final int	HTTP_PAGE__ELEMENTS												= 7;
	public static final int	HTTP_PAGE__SUBSTITUTERS											= 8;
	public static final int	HTTP_PAGE__TITLE												= 9;
	public static final int	HTTP_PAGE__THINK_TIME											= 10;
	public static final int	HTTP_PAGE__THINK_TIME_UNITS										= 11;
	public static final int	HTTP_PAGE__RECORDED_TITLE										= 12;
	/**
	 * PRIMARY_REQUEST_PROXY (13) and TITLE_VP (14) are references; TITLE, THINK_TIME,
	 * THINK_TIME_UNITS and RECORDED_TITLE (9–12) are attributes.
	 */
	public static final int	HTTP_PAGE__PRIMARY_REQUEST_PROXY								= 13;
	public static final int	HTTP_PAGE__TITLE_VP												= 14;
	public static final int	HTTP_PAGE_FEATURE_COUNT											= 15;
	/**
	 * Same four-feature shape as SERVER_CONNECTION_PROXY, with HREF at 3.
	 */
	public static final int	HTTP_REQUEST_PROXY__DISABLED_COUNT								= 0;
	public static final int	HTTP_REQUEST_PROXY__TRANSFORM_ID								= 1;
	public static final int	HTTP_REQUEST_PROXY__ALWAYS_LOG									= 2;
	public static final int	HTTP_REQUEST_PROXY__HREF										= 3;
	public static final int	HTTP_REQUEST_PROXY_FEATURE_COUNT								= 4;
	/**
	 * NTLM repeats the 0–6 authentication layout and adds seven attributes at 7–13, each with a
	 * getter, for a count of 14.
	 */
	public static final int	NTLM__DISABLED_COUNT											= 0;
	public static final int	NTLM__TRANSFORM_ID												= 1;
	public static final int	NTLM__ALWAYS_LOG												= 2;
	public static final int	NTLM__CB_REQUIREMENT_TARGET										= 3;
	public static final int	NTLM__CB_ERRORS													= 4;
	public static final int	NTLM__DATA_SOURCES												= 5;
	public static final int	NTLM__SUBSTITUTERS												= 6;
	public static final int	NTLM__NEGOTIATE_DOMAIN_NAME										= 7;
	public static final int	NTLM__NEGOTIATE_HOST_NAME										= 8;
	public static final int	NTLM__AUTHENTICATE_DOMAIN_NAME									= 9;
	public static final int	NTLM__AUTHENTICATE_HOST_NAME									= 10;
	public static final int	NTLM__AUTHENTICATE_USER_NAME									= 11;
	public static final int	NTLM__AUTHENTICATE_PASSWORD										= 12;
	public static final int	NTLM__CHARSET													= 13;
	public static final int	NTLM_FEATURE_COUNT												= 14;
	/**
	 * KERBEROS repeats the 0–6 authentication layout and adds only KEYS at 7, count 8.
	 */
	public static final int	KERBEROS__DISABLED_COUNT										= 0;
	public static final int	KERBEROS__TRANSFORM_ID											= 1;
	public static final int	KERBEROS__ALWAYS_LOG											= 2;
	public static final int	KERBEROS__CB_REQUIREMENT_TARGET									= 3;
	public static final int	KERBEROS__CB_ERRORS												= 4;
	public static final int	KERBEROS__DATA_SOURCES											= 5;
	public static final int	KERBEROS__SUBSTITUTERS											= 6;
	public static final int	KERBEROS__KEYS													= 7;
	public static final int	KERBEROS_FEATURE_COUNT											= 8;
	/**
	 * HTTP_OPTIONS has nine own attributes at 5–13, each with a getter and Literals entry.
	 */
	public static final int	HTTP_OPTIONS__DISABLED_COUNT									= 0;
	public static final int	HTTP_OPTIONS__TRANSFORM_ID										= 1;
	public static final int	HTTP_OPTIONS__ALWAYS_LOG										= 2;
	public static final int	HTTP_OPTIONS__CB_REQUIREMENT_TARGET								= 3;
	public static final int	HTTP_OPTIONS__CB_ERRORS											= 4;
	/**
	 * TIMEOUT_ACTION is an attribute typed by the TIMEOUT_ACTION enumeration (29); TIMEOUT_VALUE
	 * and TIMEOUT_UNITS follow at 6 and 7.
	 */
	public static final int	HTTP_OPTIONS__TIMEOUT_ACTION									= 5;
	public static final int	HTTP_OPTIONS__TIMEOUT_VALUE										= 6;
	public static final int	HTTP_OPTIONS__TIMEOUT_UNITS										= 7;
	public static final int	HTTP_OPTIONS__CLEAR_COOKIE_CACHE								= 8;
	public static final int	HTTP_OPTIONS__DELAY_SCALE										= 9;
	public static final int	HTTP_OPTIONS__IS_NEW_CLIENT_DELAY								= 10;
	public static final int	HTTP_OPTIONS__DISABLE_CACHE_EMULATION							= 11;
	public static final int	HTTP_OPTIONS__CLEAR_PAGE_CACHE									= 12;
	public static final int	HTTP_OPTIONS__REMOVE_DELAY_FROM_RESPONSE_TIME					= 13;
	/**
	 * Highest options index is REMOVE_DELAY_FROM_RESPONSE_TIME = 13, so the count is 14.
	 */
	public static final int	HTTP_OPTIONS_FEATURE_COUNT										= 14;
	/**
	 * Class ID 22; its features run 0–16.
	 */
	public static final int	HTTP_ENTRUST_AUTHENTICATION		= 22;
	public static final int	HTTP_ENTRUST_AUTHENTICATION__DISABLED_COUNT						= 0;
	public static final int	HTTP_ENTRUST_AUTHENTICATION__TRANSFORM_ID						= 1;
	public static final int	HTTP_ENTRUST_AUTHENTICATION__ALWAYS_LOG							= 2;
	public static final int	HTTP_ENTRUST_AUTHENTICATION__CB_REQUIREMENT_TARGET				= 3;
	public static final int	HTTP_ENTRUST_AUTHENTICATION__CB_ERRORS							= 4;
	/**
	 * VERSION, APPLET_INPUTS, APPLET_OUTPUTS and SUBSTITUTERS (5–8) have no getter. The accessors
	 * start with EPF_TYPE at 9.
	 */
	public static final int	HTTP_ENTRUST_AUTHENTICATION__VERSION							= 5;
	public static final int	HTTP_ENTRUST_AUTHENTICATION__APPLET_INPUTS						= 6;
	public static final int	HTTP_ENTRUST_AUTHENTICATION__APPLET_OUTPUTS						= 7;
	public static final int	HTTP_ENTRUST_AUTHENTICATION__SUBSTITUTERS						= 8;
	/**
	 * EPF_TYPE is an attribute typed by the EPF_TYPE enumeration (30). EPF_USER_NAME through
	 * EPF_VERSION (10–15) are attributes, and EPF_CERTIFICATE (16) is the only reference.
	 */
	public static final int	HTTP_ENTRUST_AUTHENTICATION__EPF_TYPE							= 9;
	public static final int	HTTP_ENTRUST_AUTHENTICATION__EPF_USER_NAME						= 10;
	public static final int	HTTP_ENTRUST_AUTHENTICATION__EPF_PASSWORD						= 11;
	public static final int	HTTP_ENTRUST_AUTHENTICATION__EPF_SERVER							= 12;
	public static final int	HTTP_ENTRUST_AUTHENTICATION__EPF_SERVER_PORT					= 13;
	public static final int	HTTP_ENTRUST_AUTHENTICATION__EPF_PATH							= 14;
	public static final int	HTTP_ENTRUST_AUTHENTICATION__EPF_VERSION						= 15;
	public static final int	HTTP_ENTRUST_AUTHENTICATION__EPF_CERTIFICATE					= 16;
	public static final int	HTTP_ENTRUST_AUTHENTICATION_FEATURE_COUNT						= 17;
	/**
	 * Class ID 23, the highest class ID. Indices 0–45 repeat HTTP_REQUEST's layout name for name
	 * and index for index, so request-feature switches match for both classes.
	 */
	public static final int	HTTP_MULTI_REQUEST		= 23;
	public static final int	HTTP_MULTI_REQUEST__DISABLED_COUNT								= 0;
	public static final int	HTTP_MULTI_REQUEST__TRANSFORM_ID								= 1;
	public static final int	HTTP_MULTI_REQUEST__ALWAYS_LOG									= 2;
	public static final int	HTTP_MULTI_REQUEST__CB_REQUIREMENT_TARGET						= 3;
	public static final int	HTTP_MULTI_REQUEST__CB_ERRORS									= 4;
	public static final int	HTTP_MULTI_REQUEST__DEPENDS_TYPE								= 5;
	public static final int	HTTP_MULTI_REQUEST__DEPENDS_AMOUNT								= 6;
	public static final int	HTTP_MULTI_REQUEST__DEPENDS_PROXY								= 7;
	public static final int	HTTP_MULTI_REQUEST__ARM_ENABLED									= 8;
	public static final int	HTTP_MULTI_REQUEST__ANY_CHILD_ENABLED							= 9;
	public static final int	HTTP_MULTI_REQUEST__DATA_SOURCES								= 10;
	public static final int	HTTP_MULTI_REQUEST__SUBSTITUTERS								= 11;
	public static final int	HTTP_MULTI_REQUEST__PRE_PROCESSOR_INTERFACE						= 12;
	public static final int	HTTP_MULTI_REQUEST__POST_PROCESSOR_INTERFACE					= 13;
	public static final int	HTTP_MULTI_REQUEST__PRE_PROCESSOR_ARGUMENT_STRING				= 14;
	public static final int	HTTP_MULTI_REQUEST__POST_PROCESSOR_ARGUMENT_STRING				= 15;
	public static final int	HTTP_MULTI_REQUEST__PRE_PROCESSOR								= 16;
	public static final int	HTTP_MULTI_REQUEST__POST_PROCESSOR								= 17;
	public static final int	HTTP_MULTI_REQUEST__METHOD										= 18;
	public static final int	HTTP_MULTI_REQUEST__DATA										= 19;
	public static final int	HTTP_MULTI_REQUEST__URI											= 20;
	public static final int	HTTP_MULTI_REQUEST__VERSION										= 21;
	public static final int	HTTP_MULTI_REQUEST__DELAY										= 22;
	public static final int	HTTP_MULTI_REQUEST__ENCODED										= 23;
	public static final int	HTTP_MULTI_REQUEST__CHARSET										= 24;
	public static final int	HTTP_MULTI_REQUEST__REFERER										= 25;
	public static final int	HTTP_MULTI_REQUEST__DELAY_UNITS									= 26;
	public static final int	HTTP_MULTI_REQUEST__FIRST_RECEIVE								= 27;
	public static final int	HTTP_MULTI_REQUEST__LAST_RECEIVE								= 28;
	public static final int	HTTP_MULTI_REQUEST__FIRST_SENT									= 29;
	public static final int	HTTP_MULTI_REQUEST__LAST_SENT									= 30;
	public static final int	HTTP_MULTI_REQUEST__RESPONSE									= 31;
	public static final int	HTTP_MULTI_REQUEST__HEADERS										= 32;
	public static final int	HTTP_MULTI_REQUEST__SERVER_CONNECTION_PROXY						= 33;
	public static final int	HTTP_MULTI_REQUEST__SERVER_CONNECTION_CREATED					= 34;
	public static final int	HTTP_MULTI_REQUEST__DATA2										= 35;
	public static final int	HTTP_MULTI_REQUEST__HTTP_POST_DATA								= 36;
	public static final int	HTTP_MULTI_REQUEST__CLIENT_DELAY								= 37;
	public static final int	HTTP_MULTI_REQUEST__CONNECTION									= 38;
	public static final int	HTTP_MULTI_REQUEST__AUTHENTICATION								= 39;
	public static final int	HTTP_MULTI_REQUEST__CONNECTION_PROXY							= 40;
	public static final int	HTTP_MULTI_REQUEST__TIMEOUT_VALUE								= 41;
	public static final int	HTTP_MULTI_REQUEST__USE_SUBSTITUTED_URL_FOR_STATS				= 42;
	public static final int	HTTP_MULTI_REQUEST__HTTP2_HEADER_FLAGS							= 43;
	public static final int	HTTP_MULTI_REQUEST__HTTP2_POST_FLAGS							= 44;
	public static final int	HTTP_MULTI_REQUEST__PUSHED										= 45;
	/**
	 * The four multi-request features appended after the request layout, 46–49; these are the only
	 * ones with getHTTPMultiRequest_ accessors.
	 */
	public static final int	HTTP_MULTI_REQUEST__NUMBER_PARALLEL_CONNECTIONS					= 46;
	public static final int	HTTP_MULTI_REQUEST__NUMBER_REQUESTS								= 47;
	public static final int	HTTP_MULTI_REQUEST__RATE_TIME									= 48;
	public static final int	HTTP_MULTI_REQUEST__RATE_TYPE									= 49;
	/**
	 * Highest index is RATE_TYPE = 49, so the count is 50; HTTP_REQUEST_FEATURE_COUNT (46) plus
	 * the four added features.
	 */
	public static final int	HTTP_MULTI_REQUEST_FEATURE_COUNT								= 50;
	/**
	 * Enumeration IDs continue after the last class ID (23) and fill 24–30, also declared out of
	 * order; each has an EEnum getter below and a Literals field.
	 */
	public static final int	BYTE_ENCODING			= 28;
	public static final int	TIMEOUT_ACTION			= 29;
	public static final int	EPF_TYPE				= 30;
	public static final int	SSL_PROTOCOL			= 24;
	public static final int	CYPHER_SUITE			= 27;
	public static final int	PROXY_TYPE				= 25;
	public static final int	HTTP_CLIENT_DELAY_TYPE	= 26;
	
	/**
	 * Returns the request's EClass from eINSTANCE; the feature getters that follow return
	 * meta-objects whose feature IDs, within the request class, match the HTTP_REQUEST__ constants
	 * above.
	 */
	public abstract EClass getHTTPRequest();
	
	/**
	 * Attribute meta-objects like this one are what reflective eGet/eSet calls and change
	 * notifications use to name the method feature; the int form is HTTP_REQUEST__METHOD (18).
	 */
	public abstract EAttribute getHTTPRequest_Method();
	
	public abstract EAttribute getHTTPRequest_Data();
	
	public abstract EAttribute getHTTPRequest_Uri();
	
	public abstract EAttribute getHTTPRequest_Version();
	
	public abstract EAttribute getHTTPRequest_Delay();
	
	public abstract EAttribute getHTTPRequest_Encoded();
	
	public abstract EAttribute getHTTPRequest_Charset();
	
	public abstract EAttribute getHTTPRequest_Referer();
	
	public abstract EAttribute getHTTPRequest_DelayUnits();
	
	public abstract EAttribute getHTTPRequest_FirstReceive();
	
	public abstract EAttribute getHTTPRequest_LastReceive();
	
	public abstract EAttribute getHTTPRequest_FirstSent();
	
	public abstract EAttribute getHTTPRequest_LastSent();
	
	/**
	 * Reference to the response object, HTTP_REQUEST__RESPONSE at index 31; the response's own
	 * structure is described by getHTTPResponse below.
	 */
	public abstract EReference getHTTPRequest_Response();
	
	public abstract EReference getHTTPRequest_Authentication();
	
	public abstract EReference getHTTPRequest_ConnectionProxy();
	
	/**
	 * Typed EReference, unlike getHTTPOptions_TimeoutValue, which returns an EAttribute.
	 */
	public abstract EReference getHTTPRequest_TimeoutValue();
	
	public abstract EAttribute getHTTPRequest_UseSubstitutedURLForStats();
	
	public abstract EReference getHTTPRequest_Http2HeaderFlags();
	
	public abstract EReference getHTTPRequest_Http2PostFlags();
	
	public abstract EAttribute getHTTPRequest_Pushed();
	
	/**
	 * The request holds two server-connection references: this one (index 34) and
	 * getHTTPRequest_ServerConnectionProxy (index 33). The connection reference at 38 is a third,
	 * separate feature.
	 */
	public abstract EReference getHTTPRequest_ServerConnectionCreated();
	
	/**
	 * DATA2 (35) is a reference, whereas getHTTPRequest_Data (19) is an attribute; both exist side
	 * by side on the request.
	 */
	public abstract EReference getHTTPRequest_Data2();
	
	public abstract EReference getHTTPRequest_HttpPostData();
	
	public abstract EReference getHTTPRequest_ClientDelay();
	
	public abstract EReference getHTTPRequest_Connection();
	
	public abstract EReference getHTTPRequest_Headers();
	
	public abstract EReference getHTTPRequest_ServerConnectionProxy();
	
	/**
	 * Response class meta-object, classifier ID 2; its ten feature getters below match indices
	 * 7–16.
	 */
	public abstract EClass getHTTPResponse();
	
	public abstract EAttribute getHTTPResponse_ResponseVersion();
	
	public abstract EAttribute getHTTPResponse_StatusCode();
	
	public abstract EAttribute getHTTPResponse_ReasonPhrase();
	
	public abstract EAttribute getHTTPResponse_Content();
	
	public abstract EAttribute getHTTPResponse_ResponseSize();
	
	public abstract EAttribute getHTTPResponse_Charset();
	
	/**
	 * Response headers are a reference (index 13), separate from the request's HEADERS reference
	 * at 32.
	 */
	public abstract EReference getHTTPResponse_Headers();
	
	/**
	 * ResponseSizeVP and ReturnCodeVP are references at 14 and 15; the remaining response feature,
	 * CONTENT_VP at 6, has no getter.
	 */
	public abstract EReference getHTTPResponse_ResponseSizeVP();
	
	public abstract EReference getHTTPResponse_ReturnCodeVP();
	
	/**
	 * CONTENT_DATA (16) is a reference, separate from the CONTENT attribute at index 10.
	 */
	public abstract EReference getHTTPResponse_ContentData();
	
	/**
	 * Server-connection class meta-object, classifier ID 8; the eleven getters below cover indices
	 * 7–17.
	 */
	public abstract EClass getServerConnection();
	
	public abstract EAttribute getServerConnection_Host();
	
	public abstract EAttribute getServerConnection_Port();
	
	public abstract EAttribute getServerConnection_Ordinal();
	
	public abstract EAttribute getServerConnection_ConnectStart();
	
	public abstract EAttribute getServerConnection_ConnectOpen();
	
	public abstract EAttribute getServerConnection_ConnectClose();
	
	/**
	 * SSL, AUTHENTICATION and PROXY are the only references among the connection's getters; the
	 * rest are attributes.
	 */
	public abstract EReference getServerConnection_Ssl();
	
	public abstract EReference getServerConnection_Authentication();
	
	public abstract EReference getServerConnection_Proxy();
	
	public abstract EAttribute getServerConnection_KeepAliveAcrossTests();
	
	public abstract EAttribute getServerConnection_SearchForKeepAliveConn();
	
	/**
	 * Header class meta-object, classifier ID 4.
	 */
	public abstract EClass getHTTPHeader();
	
	/**
	 * The only header-value accessor in this interface; request and response headers keep VALUE at
	 * the same index 5.
	 */
	public abstract EAttribute getHTTPHeader_Value();
	
	/**
	 * Response-content class meta-object; no attribute getters are declared for it.
	 */
	public abstract EClass getHTTPResponseContent();
	
	/**
	 * Page class meta-object, classifier ID 17; its six getters below cover indices 9–14.
	 */
	public abstract EClass getHTTPPage();
	
	public abstract EAttribute getHTTPPage_Title();
	
	public abstract EAttribute getHTTPPage_ThinkTime();
	
	public abstract EAttribute getHTTPPage_ThinkTimeUnits();
	
	public abstract EAttribute getHTTPPage_RecordedTitle();
	
	public abstract EReference getHTTPPage_PrimaryRequestProxy();
	
	public abstract EReference getHTTPPage_TitleVP();
	
	/**
	 * The request-header and response-header class getters take no feature getters of their own.
	 */
	public abstract EClass getHTTPRequestHeader();
	
	public abstract EClass getHTTPResponseHeader();
	
	/**
	 * SSL class meta-object; its two attributes below sit at indices 5 and 6.
	 */
	public abstract EClass getSSL();
	
	public abstract EAttribute getSSL_CypherSuite();
	
	public abstract EAttribute getSSL_Protocol();
	
	/**
	 * Basic-authentication class meta-object, classifier ID 12; realm, user ID and password sit at
	 * 7–9.
	 */
	public abstract EClass getBasicAuthentication();
	
	public abstract EAttribute getBasicAuthentication_Realm();
	
	public abstract EAttribute getBasicAuthentication_UserId();
	
	public abstract EAttribute getBasicAuthentication_Password();
	
	/**
	 * The connection-authentication class has no feature getters here, although its layout (0–6)
	 * is repeated by four other classes.
	 */
	public abstract EClass getConnectionAuthentication();
	
	/**
	 * Proxy class meta-object, classifier ID 11; five getters cover indices 7–11.
	 */
	public abstract EClass getProxy();
	
	public abstract EAttribute getProxy_ProxyHost();
	
	public abstract EAttribute getProxy_ProxyPort();
	
	public abstract EAttribute getProxy_ProxyType();
	
	public abstract EReference getProxy_Authentication();
	
	public abstract EReference getProxy_BasicAuthentication();
	
	/**
	 * Request-data class meta-object; like response content, it has no feature getters in this
	 * interface.
	 */
	public abstract EClass getHTTPRequestData();
	
	public abstract EClass getHTTPPostData();
	
	/**
	 * The only post-data feature accessor, index 5.
	 */
	public abstract EReference getHTTPPostData_HttpPostDataChunk();
	
	/**
	 * Post-data-chunk class meta-object; its BINARY, CHARSET and SUBSTITUTERS features have no
	 * getters here.
	 */
	public abstract EClass getHTTPPostDataChunk();
	
	/**
	 * Client-delay class meta-object, classifier ID 16; four getters cover indices 5–8.
	 */
	public abstract EClass getHTTPClientDelay();
	
	public abstract EAttribute getHTTPClientDelay_IsFCR();
	
	public abstract EAttribute getHTTPClientDelay_DependReqGUID();
	
	/**
	 * Returns an EReference, the only reference among the client-delay getters.
	 */
	public abstract EReference getHTTPClientDelay_DelayTime();
	
	public abstract EAttribute getHTTPClientDelay_DelayType();
	
	/**
	 * NTLM class meta-object; seven attribute getters below cover indices 7–13.
	 */
	public abstract EClass getNTLM();
	
	public abstract EAttribute getNTLM_NegotiateDomainName();
	
	public abstract EAttribute getNTLM_NegotiateHostName();
	
	public abstract EAttribute getNTLM_AuthenticateDomainName();
	
	public abstract EAttribute getNTLM_AuthenticateHostName();
	
	public abstract EAttribute getNTLM_AuthenticateUserName();
	
	public abstract EAttribute getNTLM_AuthenticatePassword();
	
	public abstract EAttribute getNTLM_Charset();
	
	/**
	 * Kerberos class meta-object; KEYS at index 7 is its only accessor.
	 */
	public abstract EClass getKerberos();
	
	public abstract EAttribute getKerberos_Keys();
	
	/**
	 * Request-proxy class meta-object; its HREF feature has no getter.
	 */
	public abstract EClass getHTTPRequestProxy();
	
	/**
	 * Options class meta-object, classifier ID 21; nine attribute getters cover indices 5–13.
	 */
	public abstract EClass getHTTPOptions();
	
	public abstract EAttribute getHTTPOptions_TimeoutAction();
	
	public abstract EAttribute getHTTPOptions_TimeoutValue();
	
	public abstract EAttribute getHTTPOptions_TimeoutUnits();
	
	public abstract EAttribute getHTTPOptions_ClearCookieCache();
	
	public abstract EAttribute getHTTPOptions_DelayScale();
	
	public abstract EAttribute getHTTPOptions_IsNewClientDelay();
	
	public abstract EAttribute getHTTPOptions_DisableCacheEmulation();
	
	public abstract EAttribute getHTTPOptions_ClearPageCache();
	
	public abstract EAttribute getHTTPOptions_RemoveDelayFromResponseTime();
	
	/**
	 * Classifier ID 22; the eight getters below cover indices 9–16 only.
	 */
	public abstract EClass getHTTPEntrustAuthentication();
	
	public abstract EAttribute getHTTPEntrustAuthentication_EpfType();
	
	public abstract EAttribute getHTTPEntrustAuthentication_EpfUserName();
	
	public abstract EAttribute getHTTPEntrustAuthentication_EpfPassword();
	
	public abstract EAttribute getHTTPEntrustAuthentication_EpfServer();
	
	public abstract EAttribute getHTTPEntrustAuthentication_EpfServerPort();
	
	public abstract EAttribute getHTTPEntrustAuthentication_EpfPath();
	
	public abstract EAttribute getHTTPEntrustAuthentication_EpfVersion();
	
	/**
	 * The only EReference among the getHTTPEntrustAuthentication_ accessors.
	 */
	public abstract EReference getHTTPEntrustAuthentication_EpfCertificate();
	
	/**
	 * Multi-request class meta-object; the request-layout features it repeats are reached through
	 * the HTTP_REQUEST accessors, and only the four added features have getters here.
	 */
	public abstract EClass getHTTPMultiRequest();
	
	public abstract EAttribute getHTTPMultiRequest_NumberParallelConnections();
	
	public abstract EAttribute getHTTPMultiRequest_NumberRequests();
	
	public abstract EAttribute getHTTPMultiRequest_RateTime();
	
	public abstract EAttribute getHTTPMultiRequest_RateType();
	
	/**
	 * Server-connection-proxy class meta-object; like the request proxy, it has no feature
	 * getters.
	 */
	public abstract EClass getServerConnectionProxy();
	
	/**
	 * Block class meta-object, classifier ID 1; it exposes only the five shared features.
	 */
	public abstract EClass getHTTPBlock();
	
	/**
	 * Enumeration meta-objects, IDs 24–30; they are the types of attributes such as PROXY_TYPE,
	 * TIMEOUT_ACTION, EPF_TYPE and the SSL attributes.
	 */
	public abstract EEnum getByteEncoding();
	
	public abstract EEnum getTimeoutAction();
	
	public abstract EEnum getEpfType();
	
	public abstract EEnum getSSLProtocol();
	
	public abstract EEnum getCypherSuite();
	
	public abstract EEnum getProxyType();
	
	public abstract EEnum getHttpClientDelayType();
	
	/**
	 * Factory paired with this package for creating model instances; it is obtained through the
	 * package instance rather than constructed directly.
	 */
	public abstract HttpFactory getHttpFactory();
	
	/**
	 * Caches each meta-object in a static field so callers can write Literals.X instead of calling
	 * a getter on eINSTANCE. Its fields are filled when Literals is first initialized, which reads
	 * eINSTANCE and therefore runs HttpPackageImpl.init() first if it has not run yet.
	 */
	public static interface Literals {
		
		/**
		 * Literals holds objects, not indices: this field is an EClass, while the outer
		 * HTTP_REQUEST of the same name is the int 0, so the two cannot be swapped in code.
		 */
		public static final EClass	HTTP_REQUEST												= HttpPackage.eINSTANCE.getHTTPRequest();
		/**
		 * Only features with getters appear in Literals; the shared indices 0–4 and request
		 * features 5–17 have no entries here.
		 */
		public static final EAttribute	HTTP_REQUEST__METHOD										= HttpPackage.eINSTANCE.getHTTPRequest_Method();
		public static final EAttribute	HTTP_REQUEST__DATA											= HttpPackage.eINSTANCE.getHTTPRequest_Data();
		public static final EAttribute	HTTP_REQUEST__URI											= HttpPackage.eINSTANCE.getHTTPRequest_Uri();
		public static final EAttribute	HTTP_REQUEST__VERSION										= HttpPackage.eINSTANCE.getHTTPRequest_Version();
		public static final EAttribute	HTTP_REQUEST__DELAY											= HttpPackage.eINSTANCE.getHTTPRequest_Delay();
		public static final EAttribute	HTTP_REQUEST__ENCODED										= HttpPackage.eINSTANCE.getHTTPRequest_Encoded();
		public static final EAttribute	HTTP_REQUEST__CHARSET										= HttpPackage.eINSTANCE.getHTTPRequest_Charset();
		/**
		 * Each entry simply caches the corresponding getter result, so it holds the same
		 * meta-object as a direct eINSTANCE call.
		 */
		public static final EAttribute	HTTP_REQUEST__REFERER										= HttpPackage.eINSTANCE.
																											getHTTPRequest_Referer();
		public static final EAttribute	HTTP_REQUEST__DELAY_UNITS									= HttpPackage.eINSTANCE.
																											getHTTPRequest_DelayUnits();
		public static final EAttribute	HTTP_REQUEST__FIRST_RECEIVE									= HttpPackage.eINSTANCE.
																											getHTTPRequest_FirstReceive();
		public static final EAttribute	HTTP_REQUEST__LAST_RECEIVE									= HttpPackage.eINSTANCE.
																											getHTTPRequest_LastReceive();
		public static final EAttribute	HTTP_REQUEST__FIRST_SENT									= HttpPackage.eINSTANCE.getHTTPRequest_FirstSent();
		public static final EAttribute	HTTP_REQUEST__LAST_SENT										= HttpPackage.eINSTANCE.getHTTPRequest_LastSent();
		public static final EReference	HTTP_REQUEST__RESPONSE										= HttpPackage.eINSTANCE.
																											getHTTPRequest_Response();
		public static final EReference	HTTP_REQUEST__AUTHENTICATION								= HttpPackage.eINSTANCE.
																											getHTTPRequest_Authentication();
		public static final EReference	HTTP_REQUEST__CONNECTION_PROXY								= HttpPackage.eINSTANCE.
																											getHTTPRequest_ConnectionProxy();
		public static final EReference	HTTP_REQUEST__TIMEOUT_VALUE									= HttpPackage.eINSTANCE.
																											getHTTPRequest_TimeoutValue();
		public static final EAttribute	HTTP_REQUEST__USE_SUBSTITUTED_URL_FOR_STATS					= HttpPackage.eINSTANCE.
																											getHTTPRequest_UseSubstitutedURLForStats();
		public static final EReference	HTTP_REQUEST__HTTP2_HEADER_FLAGS							= HttpPackage.eINSTANCE.
																											getHTTPRequest_Http2HeaderFlags();
		public static final EReference	HTTP_REQUEST__HTTP2_POST_FLAGS								= HttpPackage.eINSTANCE.
																											getHTTPRequest_Http2PostFlags();
		public static final EAttribute	HTTP_REQUEST__PUSHED										= HttpPackage.eINSTANCE.getHTTPRequest_Pushed();
		public static final EReference	HTTP_REQUEST__HEADERS										= HttpPackage.eINSTANCE.
																											getHTTPRequest_Headers();
		public static final EReference	HTTP_REQUEST__SERVER_CONNECTION_PROXY						= HttpPackage.eINSTANCE.
																											getHTTPRequest_ServerConnectionProxy();
		public static final EReference	HTTP_REQUEST__SERVER_CONNECTION_CREATED						= HttpPackage.eINSTANCE.
																											getHTTPRequest_ServerConnectionCreated();
		public static final EReference	HTTP_REQUEST__DATA2											= HttpPackage.eINSTANCE.
																											getHTTPRequest_Data2();
		public static final EReference	HTTP_REQUEST__HTTP_POST_DATA								= HttpPackage.eINSTANCE.
																											getHTTPRequest_HttpPostData();
		public static final EReference	HTTP_REQUEST__CLIENT_DELAY									= HttpPackage.eINSTANCE.
																											getHTTPRequest_ClientDelay();
		public static final EReference	HTTP_REQUEST__CONNECTION									= HttpPackage.eINSTANCE.
																											getHTTPRequest_Connection();
		/**
		 * Block and response class literals follow the request's 28 feature literals, one for each
		 * getHTTPRequest_ accessor.
		 */
		public static final EClass	HTTP_BLOCK													= HttpPackage.eINSTANCE.getHTTPBlock();
		public static final EClass	HTTP_RESPONSE												= HttpPackage.eINSTANCE.getHTTPResponse();
		public static final EAttribute	HTTP_RESPONSE__RESPONSE_VERSION								= HttpPackage.eINSTANCE.
																											getHTTPResponse_ResponseVersion();
		public static final EAttribute	HTTP_RESPONSE__STATUS_CODE									= HttpPackage.eINSTANCE.
																											getHTTPResponse_StatusCode();
		public static final EAttribute	HTTP_RESPONSE__REASON_PHRASE								= HttpPackage.eINSTANCE.
																											getHTTPResponse_ReasonPhrase();
		public static final EAttribute	HTTP_RESPONSE__CONTENT										= HttpPackage.eINSTANCE.
																											getHTTPResponse_Content();
		public static final EAttribute	HTTP_RESPONSE__RESPONSE_SIZE								= HttpPackage.eINSTANCE.
																											getHTTPResponse_ResponseSize();
		public static final EAttribute	HTTP_RESPONSE__CHARSET										= HttpPackage.eINSTANCE.
																											getHTTPResponse_Charset();
		public static final EReference	HTTP_RESPONSE__HEADERS										= HttpPackage.eINSTANCE.
																											getHTTPResponse_Headers();
		public static final EReference	HTTP_RESPONSE__RESPONSE_SIZE_VP								= HttpPackage.eINSTANCE.
																											getHTTPResponse_ResponseSizeVP();
		public static final EReference	HTTP_RESPONSE__RETURN_CODE_VP								= HttpPackage.eINSTANCE.
																											getHTTPResponse_ReturnCodeVP();
		public static final EReference	HTTP_RESPONSE__CONTENT_DATA									= HttpPackage.eINSTANCE.
																											getHTTPResponse_ContentData();
		/**
		 * Response-header and header class literals; the header's VALUE attribute gets a literal,
		 * but the response header has none of its own.
		 */
		public static final EClass	HTTP_RESPONSE_HEADER										= HttpPackage.eINSTANCE.getHTTPResponseHeader();
		public static final EClass	HTTP_HEADER													= HttpPackage.eINSTANCE.getHTTPHeader();
		public static final EAttribute	HTTP_HEADER__VALUE											= HttpPackage.eINSTANCE.getHTTPHeader_Value();
		public static final EClass	HTTP_RESPONSE_CONTENT										= HttpPackage.eINSTANCE.getHTTPResponseContent();
		public static final EClass	BASIC_AUTHENTICATION										= HttpPackage.eINSTANCE.getBasicAuthentication();
		public static final EAttribute	BASIC_AUTHENTICATION__REALM									= HttpPackage.eINSTANCE.
																											getBasicAuthentication_Realm();
		public static final EAttribute	BASIC_AUTHENTICATION__USER_ID								= HttpPackage.eINSTANCE.
																											getBasicAuthentication_UserId();
		public static final EAttribute	BASIC_AUTHENTICATION__PASSWORD								= HttpPackage.eINSTANCE.
																											getBasicAuthentication_Password();
		public static final EClass	HTTP_REQUEST_HEADER											= HttpPackage.eINSTANCE.getHTTPRequestHeader();
		/**
		 * Both proxy class literals (this one and HTTP_REQUEST_PROXY) have no feature literals
		 * beside them, matching the absence of feature getters.
		 */
		public static final EClass	SERVER_CONNECTION_PROXY										= HttpPackage.eINSTANCE.getServerConnectionProxy();
		public static final EClass	SERVER_CONNECTION											= HttpPackage.eINSTANCE.getServerConnection();
		public static final EAttribute	SERVER_CONNECTION__HOST										= HttpPackage.eINSTANCE.
																											getServerConnection_Host();
		public static final EAttribute	SERVER_CONNECTION__PORT										= HttpPackage.eINSTANCE.
																											getServerConnection_Port();
		public static final EAttribute	SERVER_CONNECTION__ORDINAL									= HttpPackage.eINSTANCE.
																											getServerConnection_Ordinal();
		public static final EAttribute	SERVER_CONNECTION__CONNECT_START							= HttpPackage.eINSTANCE.
																											getServerConnection_ConnectStart();
		public static final EAttribute	SERVER_CONNECTION__CONNECT_OPEN								= HttpPackage.eINSTANCE.
																											getServerConnection_ConnectOpen();
		public static final EAttribute	SERVER_CONNECTION__CONNECT_CLOSE							= HttpPackage.eINSTANCE.
																											getServerConnection_ConnectClose();
		public static final EReference	SERVER_CONNECTION__SSL										= HttpPackage.eINSTANCE.
																											getServerConnection_Ssl();
		public static final EReference	SERVER_CONNECTION__AUTHENTICATION							= HttpPackage.eINSTANCE.
																											getServerConnection_Authentication();
		public static final EReference	SERVER_CONNECTION__PROXY									= HttpPackage.eINSTANCE.
																											getServerConnection_Proxy();
		public static final EAttribute	SERVER_CONNECTION__KEEP_ALIVE_ACROSS_TESTS					= HttpPackage.eINSTANCE.
																											getServerConnection_KeepAliveAcrossTests();
		public static final EAttribute	SERVER_CONNECTION__SEARCH_FOR_KEEP_ALIVE_CONN				= HttpPackage.eINSTANCE.
																											getServerConnection_SearchForKeepAliveConn();
		/**
		 * SSL class and its CYPHER_SUITE and PROTOCOL attribute literals, indices 5 and 6.
		 */
		public static final EClass	SSL															= HttpPackage.eINSTANCE.getSSL();
		public static final EAttribute	SSL__CYPHER_SUITE											= HttpPackage.eINSTANCE.getSSL_CypherSuite();
		public static final EAttribute	SSL__PROTOCOL												= HttpPackage.eINSTANCE.getSSL_Protocol();
		public static final EClass	CONNECTION_AUTHENTICATION									= HttpPackage.eINSTANCE.
																											getConnectionAuthentication();
		public static final EClass	PROXY														= HttpPackage.eINSTANCE.getProxy();
		public static final EAttribute	PROXY__PROXY_HOST											= HttpPackage.eINSTANCE.getProxy_ProxyHost();
		public static final EAttribute	PROXY__PROXY_PORT											= HttpPackage.eINSTANCE.getProxy_ProxyPort();
		public static final EAttribute	PROXY__PROXY_TYPE											= HttpPackage.eINSTANCE.getProxy_ProxyType();
		public static final EReference	PROXY__AUTHENTICATION										= HttpPackage.eINSTANCE.getProxy_Authentication();
		public static final EReference	PROXY__BASIC_AUTHENTICATION									= HttpPackage.eINSTANCE.
																											getProxy_BasicAuthentication();
		public static final EClass	HTTP_REQUEST_DATA											= HttpPackage.eINSTANCE.getHTTPRequestData();
		public static final EClass	HTTP_POST_DATA												= HttpPackage.eINSTANCE.getHTTPPostData();
		public static final EReference	HTTP_POST_DATA__HTTP_POST_DATA_CHUNK						= HttpPackage.eINSTANCE.
																											getHTTPPostData_HttpPostDataChunk();
		public static final EClass	HTTP_POST_DATA_CHUNK										= HttpPackage.eINSTANCE.getHTTPPostDataChunk();
		public static final EClass	HTTP_CLIENT_DELAY											= HttpPackage.eINSTANCE.getHTTPClientDelay();
		public static final EAttribute	HTTP_CLIENT_DELAY__IS_FCR									= HttpPackage.eINSTANCE.
																											getHTTPClientDelay_IsFCR();
		public static final EAttribute	HTTP_CLIENT_DELAY__DEPEND_REQ_GUID							= HttpPackage.eINSTANCE.
																											getHTTPClientDelay_DependReqGUID();
		public static final EReference	HTTP_CLIENT_DELAY__DELAY_TIME								= HttpPackage.eINSTANCE.
																											getHTTPClientDelay_DelayTime();
		public static final EAttribute	HTTP_CLIENT_DELAY__DELAY_TYPE								= HttpPackage.eINSTANCE.
																											getHTTPClientDelay_DelayType();
		public static final EClass	HTTP_PAGE													= HttpPackage.eINSTANCE.getHTTPPage();
		public static final EAttribute	HTTP_PAGE__TITLE											= HttpPackage.eINSTANCE.getHTTPPage_Title();
		public static final EAttribute	HTTP_PAGE__THINK_TIME										= HttpPackage.eINSTANCE.
																											getHTTPPage_ThinkTime();
		public static final EAttribute	HTTP_PAGE__THINK_TIME_UNITS									= HttpPackage.eINSTANCE.
																											getHTTPPage_ThinkTimeUnits();
		public static final EAttribute	HTTP_PAGE__RECORDED_TITLE									= HttpPackage.eINSTANCE.
																											getHTTPPage_RecordedTitle();
		public static final EReference	HTTP_PAGE__PRIMARY_REQUEST_PROXY							= HttpPackage.eINSTANCE.
																											getHTTPPage_PrimaryRequestProxy();
		public static final EReference	HTTP_PAGE__TITLE_VP											= HttpPackage.eINSTANCE.getHTTPPage_TitleVP();
		public static final EClass	HTTP_REQUEST_PROXY											= HttpPackage.eINSTANCE.getHTTPRequestProxy();
		public static final EClass	NTLM														= HttpPackage.eINSTANCE.getNTLM();
		public static final EAttribute	NTLM__NEGOTIATE_DOMAIN_NAME									= HttpPackage.eINSTANCE.
																											getNTLM_NegotiateDomainName();
		public static final EAttribute	NTLM__NEGOTIATE_HOST_NAME									= HttpPackage.eINSTANCE.
																											getNTLM_NegotiateHostName();
		public static final EAttribute	NTLM__AUTHENTICATE_DOMAIN_NAME								= HttpPackage.eINSTANCE.
																											getNTLM_AuthenticateDomainName();
		public static final EAttribute	NTLM__AUTHENTICATE_HOST_NAME								= HttpPackage.eINSTANCE.
																											getNTLM_AuthenticateHostName();
		public static final EAttribute	NTLM__AUTHENTICATE_USER_NAME								= HttpPackage.eINSTANCE.
																											getNTLM_AuthenticateUserName();
		public static final EAttribute	NTLM__AUTHENTICATE_PASSWORD									= HttpPackage.eINSTANCE.
																											getNTLM_AuthenticatePassword();
		public static final EAttribute	NTLM__CHARSET												= HttpPackage.eINSTANCE.getNTLM_Charset();
		public static final EClass	KERBEROS													= HttpPackage.eINSTANCE.getKerberos();
		public static final EAttribute	KERBEROS__KEYS												= HttpPackage.eINSTANCE.getKerberos_Keys();
		public static final EClass	HTTP_OPTIONS												= HttpPackage.eINSTANCE.getHTTPOptions();
		public static final EAttribute	HTTP_OPTIONS__TIMEOUT_ACTION								= HttpPackage.eINSTANCE.
																											getHTTPOptions_TimeoutAction();
		public static final EAttribute	HTTP_OPTIONS__TIMEOUT_VALUE									= HttpPackage.eINSTANCE.
																											getHTTPOptions_TimeoutValue();
		public static final EAttribute	HTTP_OPTIONS__TIMEOUT_UNITS									= HttpPackage.eINSTANCE.
																											getHTTPOptions_TimeoutUnits();
		public static final EAttribute	HTTP_OPTIONS__CLEAR_COOKIE_CACHE							= HttpPackage.eINSTANCE.
																											getHTTPOptions_ClearCookieCache();
		public static final EAttribute	HTTP_OPTIONS__DELAY_SCALE									= HttpPackage.eINSTANCE.
																											getHTTPOptions_DelayScale();
		public static final EAttribute	HTTP_OPTIONS__IS_NEW_CLIENT_DELAY							= HttpPackage.eINSTANCE.
																											getHTTPOptions_IsNewClientDelay();
		public static final EAttribute	HTTP_OPTIONS__DISABLE_CACHE_EMULATION						= HttpPackage.eINSTANCE.
																											getHTTPOptions_DisableCacheEmulation();
		public static final EAttribute	HTTP_OPTIONS__CLEAR_PAGE_CACHE								= HttpPackage.eINSTANCE.
																											getHTTPOptions_ClearPageCache();
		public static final EAttribute	HTTP_OPTIONS__REMOVE_DELAY_FROM_RESPONSE_TIME				= HttpPackage.eINSTANCE.
																											getHTTPOptions_RemoveDelayFromResponseTime();
		public static final EClass	HTTP_ENTRUST_AUTHENTICATION									= HttpPackage.eINSTANCE.
																											getHTTPEntrustAuthentication();
		public static final EAttribute	HTTP_ENTRUST_AUTHENTICATION__EPF_TYPE						= HttpPackage.eINSTANCE.
																											getHTTPEntrustAuthentication_EpfType();
		public static final EAttribute	HTTP_ENTRUST_AUTHENTICATION__EPF_USER_NAME					= HttpPackage.eINSTANCE.
																											getHTTPEntrustAuthentication_EpfUserName();
		public static final EAttribute	HTTP_ENTRUST_AUTHENTICATION__EPF_PASSWORD					= HttpPackage.eINSTANCE.
																											getHTTPEntrustAuthentication_EpfPassword();
		public static final EAttribute	HTTP_ENTRUST_AUTHENTICATION__EPF_SERVER						= HttpPackage.eINSTANCE.
																											getHTTPEntrustAuthentication_EpfServer();
		public static final EAttribute	HTTP_ENTRUST_AUTHENTICATION__EPF_SERVER_PORT				= HttpPackage.eINSTANCE.
																											getHTTPEntrustAuthentication_EpfServerPort();
		public static final EAttribute	HTTP_ENTRUST_AUTHENTICATION__EPF_PATH						= HttpPackage.eINSTANCE.
																											getHTTPEntrustAuthentication_EpfPath();
		public static final EAttribute	HTTP_ENTRUST_AUTHENTICATION__EPF_VERSION					= HttpPackage.eINSTANCE.
																											getHTTPEntrustAuthentication_EpfVersion();
		public static final EReference	HTTP_ENTRUST_AUTHENTICATION__EPF_CERTIFICATE				= HttpPackage.eINSTANCE.
																											getHTTPEntrustAuthentication_EpfCertificate();
		/**
		 * Only the four multi-request features at 46–49 get literals under this class; the
		 * repeated request layout is reached through the HTTP_REQUEST__ literals.
		 */
		public static final EClass	HTTP_MULTI_REQUEST											= HttpPackage.eINSTANCE.getHTTPMultiRequest();
		public static final EAttribute	HTTP_MULTI_REQUEST__NUMBER_PARALLEL_CONNECTIONS				= HttpPackage.eINSTANCE.
																											getHTTPMultiRequest_NumberParallelConnections();
		public static final EAttribute	HTTP_MULTI_REQUEST__NUMBER_REQUESTS							= HttpPackage.eINSTANCE.
																											getHTTPMultiRequest_NumberRequests();
		public static final EAttribute	HTTP_MULTI_REQUEST__RATE_TIME								= HttpPackage.eINSTANCE.
																											getHTTPMultiRequest_RateTime();
		public static final EAttribute	HTTP_MULTI_REQUEST__RATE_TYPE								= HttpPackage.eINSTANCE.
																											getHTTPMultiRequest_RateType();
		/**
		 * Enumeration literals come last, all initialized from eINSTANCE like the class and
		 * feature literals above.
		 */
		public static final EEnum	CYPHER_SUITE												= HttpPackage.eINSTANCE.getCypherSuite();
		public static final EEnum	SSL_PROTOCOL												= HttpPackage.eINSTANCE.getSSLProtocol();
		public static final EEnum	PROXY_TYPE													= HttpPackage.eINSTANCE.getProxyType();
		public static final EEnum	HTTP_CLIENT_DELAY_TYPE										= HttpPackage.eINSTANCE.getHttpClientDelayType();
		public static final EEnum	BYTE_ENCODING												= HttpPackage.eINSTANCE.getByteEncoding();
		public static final EEnum	TIMEOUT_ACTION												= HttpPackage.eINSTANCE.getTimeoutAction();
		public static final EEnum	EPF_TYPE													= HttpPackage.eINSTANCE.getEpfType();
		
	}
	
}
