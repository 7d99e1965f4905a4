/*
 * Builds and serves the Ecore metamodel of the http behavior package: its classes, attributes,
 * references, supertypes and enums. Building takes two passes, driven by init. In the first pass,
 * createPackageContents creates empty classifiers and features in a fixed order. In the second,
 * initializePackageContents gives them names, types, bounds and supertypes, and adds enum
 * literals. Each feature getter reads a position in its class's feature list, so the getters
 * depend on the order of the create calls. Two instance flags make each pass run once, and a
 * static flag makes init build the package once.
 */
package com.ibm.rational.test.lt.models.behavior.http.impl;

import com.ibm.rational.test.common.models.behavior.BehaviorPackage;
import com.ibm.rational.test.common.models.behavior.impl.BehaviorPackageImpl;
import com.ibm.rational.test.lt.models.behavior.common.CommonPackage;
import com.ibm.rational.test.lt.models.behavior.common.impl.CommonPackageImpl;
import com.ibm.rational.test.lt.models.behavior.data.DataPackage;
import com.ibm.rational.test.lt.models.behavior.data.impl.DataPackageImpl;
import com.ibm.rational.test.lt.models.behavior.http.BasicAuthentication;
import com.ibm.rational.test.lt.models.behavior.http.ByteEncoding;
import com.ibm.rational.test.lt.models.behavior.http.ConnectionAuthentication;
import com.ibm.rational.test.lt.models.behavior.http.CypherSuite;
import com.ibm.rational.test.lt.models.behavior.http.HTTPBlock;
import com.ibm.rational.test.lt.models.behavior.http.HTTPHeader;
import com.ibm.rational.test.lt.models.behavior.http.HTTPOptions;
import com.ibm.rational.test.lt.models.behavior.http.HTTPPage;
import com.ibm.rational.test.lt.models.behavior.http.HTTPRequest;
import com.ibm.rational.test.lt.models.behavior.http.HTTPRequestData;
import com.ibm.rational.test.lt.models.behavior.http.HTTPRequestHeader;
import com.ibm.rational.test.lt.models.behavior.http.HTTPRequestProxy;
import com.ibm.rational.test.lt.models.behavior.http.HTTPResponse;
import com.ibm.rational.test.lt.models.behavior.http.HTTPResponseContent;
import com.ibm.rational.test.lt.models.behavior.http.HTTPResponseHeader;
import com.ibm.rational.test.lt.models.behavior.http.HttpFactory;
import com.ibm.rational.test.lt.models.behavior.http.HttpPackage;
import com.ibm.rational.test.lt.models.behavior.http.Kerberos;
import com.ibm.rational.test.lt.models.behavior.http.NTLM;
import com.ibm.rational.test.lt.models.behavior.http.Proxy;
import com.ibm.rational.test.lt.models.behavior.http.ProxyType;
import com.ibm.rational.test.lt.models.behavior.http.SSL;
import com.ibm.rational.test.lt.models.behavior.http.SSLProtocol;
import com.ibm.rational.test.lt.models.behavior.http.ServerConnection;
import com.ibm.rational.test.lt.models.behavior.http.ServerConnectionProxy;
import com.ibm.rational.test.lt.models.behavior.http.TimeoutAction;
import com.ibm.rational.test.lt.models.behavior.http.vp.VpPackage;
import com.ibm.rational.test.lt.models.behavior.http.vp.impl.VpPackageImpl;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestPackage;
import com.ibm.rational.test.lt.models.behavior.lttest.impl.LttestPackageImpl;
import com.ibm.rational.test.lt.models.behavior.vps.VpsPackage;
import com.ibm.rational.test.lt.models.behavior.vps.impl.VpsPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EOperation;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * Extends EPackageImpl, which supplies the createEClass, initEAttribute, addEEnumLiteral and other
 * builder calls used below; callers see it through the HttpPackage interface.
 */
public class HttpPackageImpl extends EPackageImpl implements HttpPackage {
	/**
	 * Metaclass for HTTPRequest; like every EClass and EEnum field below, it stays null until
	 * createPackageContents assigns it, so the matching getter returns null before then.
	 */
	private EClass httpRequestEClass = null;

	private EClass httpResponseEClass = null;

	private EClass serverConnectionEClass = null;

	private EClass httpHeaderEClass = null;

	private EClass httpResponseContentEClass = null;

	private EClass httpPageEClass = null;

	private EClass httpRequestHeaderEClass = null;

	private EClass httpResponseHeaderEClass = null;

	private EClass sslEClass = null;

	private EClass basicAuthenticationEClass = null;

	private EClass connectionAuthenticationEClass = null;

	private EClass proxyEClass = null;

	private EClass httpRequestDataEClass = null;

	private EClass ntlmEClass = null;

	private EClass kerberosEClass = null;

	private EClass httpRequestProxyEClass = null;

	private EClass httpOptionsEClass = null;

	private EClass serverConnectionProxyEClass = null;

	private EClass httpBlockEClass = null;

	/**
	 * Enum metaclasses are created after all classes, so their classifier IDs, 19 to 23, follow
	 * the last class ID, 18.
	 */
	private EEnum byteEncodingEEnum = null;

	private EEnum timeoutActionEEnum = null;

	private EEnum sslProtocolEEnum = null;

	private EEnum cypherSuiteEEnum = null;

	private EEnum proxyTypeEEnum = null;

	/**
	 * Static, so it records whether init has run for this class at all; once true, init returns
	 * whatever the global registry holds for the http namespace URI and builds nothing.
	 */
	private static boolean isInited = false;

	/**
	 * Guards createPackageContents, so a repeated call returns at once instead of adding a second
	 * set of classifiers and features to the package.
	 */
	private boolean isCreated = false;

	/**
	 * Guards initializePackageContents, so supertypes, operations and enum literals are not added
	 * twice when the method is called again.
	 */
	private boolean isInitialized = false;

	/**
	 * Private, so an instance comes only from init; it passes the namespace URI and the
	 * HttpFactory singleton, which getHttpFactory later returns through getEFactoryInstance.
	 */
	private HttpPackageImpl() {
		super("http:///com/ibm/rational/test/lt/models/behavior/http.ecore", HttpFactory.eINSTANCE);
	}

	/**
	 * Returns the http package and builds it on the first call. First it finds or creates this
	 * package and its six dependencies. Then all seven create their contents before any of them
	 * initializes, because initialization links classes across packages and each target classifier
	 * must already exist.
	 */
	public static HttpPackage init() {
		// On later calls all setup is skipped and the registry entry for this URI is cast to
		// HttpPackage.
		if (isInited)
			return (HttpPackage) EPackage.Registry.INSTANCE
					.get("http:///com/ibm/rational/test/lt/models/behavior/http.ecore");

		// Obtain or create and register package
		HttpPackageImpl theHttpPackage = (HttpPackageImpl) (EPackage.Registry.INSTANCE
				.get("http:///com/ibm/rational/test/lt/models/behavior/http.ecore") instanceof HttpPackageImpl ? EPackage.Registry.INSTANCE
				.get("http:///com/ibm/rational/test/lt/models/behavior/http.ecore")
				: new HttpPackageImpl());

		// Set before any dependency package is touched, so a nested call to init made while they
		// load returns early through the check above instead of starting a second build.
		isInited = true;

		// Initialize simple dependencies
		VpPackageImpl theVpPackage = (VpPackageImpl) (EPackage.Registry.INSTANCE
				.get("http:///com/ibm/rational/test/lt/models/behavior/http/vp.ecore") instanceof EPackage ? EPackage.Registry.INSTANCE
				.get("http:///com/ibm/rational/test/lt/models/behavior/http/vp.ecore")
				: VpPackage.eINSTANCE);

		// Initialize simple dependencies
		CommonPackageImpl theCommonPackage = (CommonPackageImpl) (EPackage.Registry.INSTANCE
				.get("http:///com/ibm/rational/test/lt/models/behavior/common.ecore") instanceof EPackage ? EPackage.Registry.INSTANCE
				.get("http:///com/ibm/rational/test/lt/models/behavior/common.ecore")
				: CommonPackage.eINSTANCE);

		// Initialize simple dependencies
		DataPackageImpl theDataPackage = (DataPackageImpl) (EPackage.Registry.INSTANCE
				.get("http:///com/ibm/rational/test/lt/models/behavior/data.ecore") instanceof EPackage ? EPackage.Registry.INSTANCE
				.get("http:///com/ibm/rational/test/lt/models/behavior/data.ecore")
				: DataPackage.eINSTANCE);

		// Initialize simple dependencies
		LttestPackageImpl theLttestPackage = (LttestPackageImpl) (EPackage.Registry.INSTANCE
				.get("http:///com/ibm/rational/test/lt/models/behavior/lttest.ecore") instanceof EPackage ? EPackage.Registry.INSTANCE
				.get("http:///com/ibm/rational/test/lt/models/behavior/lttest.ecore")
				: LttestPackage.eINSTANCE);

		// Initialize simple dependencies
		VpsPackageImpl theVpsPackage = (VpsPackageImpl) (EPackage.Registry.INSTANCE
				.get("http:///com/ibm/rational/test/lt/models/behavior/vps.ecore") instanceof EPackage ? EPackage.Registry.INSTANCE
				.get("http:///com/ibm/rational/test/lt/models/behavior/vps.ecore")
				: VpsPackage.eINSTANCE);

		// Initialize simple dependencies
		BehaviorPackageImpl theBehaviorPackage = (BehaviorPackageImpl) (EPackage.Registry.INSTANCE
				.get("http:///com/ibm/rational/test/common/models/behavior.ecore") instanceof EPackage ? EPackage.Registry.INSTANCE
				.get("http:///com/ibm/rational/test/common/models/behavior.ecore")
				: BehaviorPackage.eINSTANCE);

		// Create package meta-data objects
		theHttpPackage.createPackageContents();
		// Contents of each dependency are created here, before any initializePackageContents call
		// below, because initializing this package resolves classes such as DataSourceHost from
		// the data package and VPResponseSize from vp.
		theVpPackage.createPackageContents();
		theCommonPackage.createPackageContents();
		theDataPackage.createPackageContents();
		theLttestPackage.createPackageContents();
		theVpsPackage.createPackageContents();
		theBehaviorPackage.createPackageContents();

		// Initialize created meta-data
		theHttpPackage.initializePackageContents();
		// Dependencies initialize in a second pass, after every package has its classifiers; this
		// package's own initialize, just above, looks each of them up again by namespace URI.
		theVpPackage.initializePackageContents();
		theCommonPackage.initializePackageContents();
		theDataPackage.initializePackageContents();
		theLttestPackage.initializePackageContents();
		theVpsPackage.initializePackageContents();
		theBehaviorPackage.initializePackageContents();

		// Callers get the implementation through the HttpPackage interface; from now on, a call to
		// init takes the early return through the registry.
		return theHttpPackage;
	}

	public EClass getHTTPRequest() {
		return httpRequestEClass;
	}

	/**
	 * Feature getters index the class's own structural-features list. That list follows the order
	 * of the createEAttribute and createEReference calls in createPackageContents. method is
	 * HTTPRequest's first created feature (feature ID 6), so its index is 0.
	 */
	public EAttribute getHTTPRequest_Method() {
		return (EAttribute) httpRequestEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * data is the second attribute created (feature ID 7), hence index 1; it is also the only
	 * HTTPRequest attribute declared required.
	 */
	public EAttribute getHTTPRequest_Data() {
		return (EAttribute) httpRequestEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getHTTPRequest_Uri() {
		return (EAttribute) httpRequestEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getHTTPRequest_Version() {
		return (EAttribute) httpRequestEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getHTTPRequest_Delay() {
		return (EAttribute) httpRequestEClass.getEStructuralFeatures().get(4);
	}

	public EAttribute getHTTPRequest_Primary() {
		return (EAttribute) httpRequestEClass.getEStructuralFeatures().get(5);
	}

	public EAttribute getHTTPRequest_Encoded() {
		return (EAttribute) httpRequestEClass.getEStructuralFeatures().get(6);
	}

	public EAttribute getHTTPRequest_Charset() {
		return (EAttribute) httpRequestEClass.getEStructuralFeatures().get(7);
	}

	public EAttribute getHTTPRequest_Referer() {
		return (EAttribute) httpRequestEClass.getEStructuralFeatures().get(8);
	}

	public EAttribute getHTTPRequest_DelayUnits() {
		return (EAttribute) httpRequestEClass.getEStructuralFeatures().get(9);
	}

	public EAttribute getHTTPRequest_FirstReceive() {
		return (EAttribute) httpRequestEClass.getEStructuralFeatures().get(10);
	}

	public EAttribute getHTTPRequest_LastReceive() {
		return (EAttribute) httpRequestEClass.getEStructuralFeatures().get(11);
	}

	public EAttribute getHTTPRequest_FirstSent() {
		return (EAttribute) httpRequestEClass.getEStructuralFeatures().get(12);
	}

	public EAttribute getHTTPRequest_LastSent() {
		return (EAttribute) httpRequestEClass.getEStructuralFeatures().get(13);
	}

	/**
	 * The 14 attributes fill indices 0 to 13, so response, the first reference created (feature ID
	 * 20), sits at index 14.
	 */
	public EReference getHTTPRequest_Response() {
		return (EReference) httpRequestEClass.getEStructuralFeatures().get(14);
	}

	/**
	 * authentication is the second reference, feature ID 21, index 15.
	 */
	public EReference getHTTPRequest_Authentication() {
		return (EReference) httpRequestEClass.getEStructuralFeatures().get(15);
	}

	/**
	 * Index 18, although this getter is declared before the getters for 16 and 17.
	 * initializePackageContents configures headers, serverConnectionProxy, serverConnectionCreated
	 * and data2 in index order 16 to 19, so each index must stay paired with the feature
	 * configured at that position.
	 */
	public EReference getHTTPRequest_ServerConnectionCreated() {
		return (EReference) httpRequestEClass.getEStructuralFeatures().get(18);
	}

	/**
	 * data2 is the last feature HTTPRequest creates (feature ID 25), so it takes the last index,
	 * 19.
	 */
	public EReference getHTTPRequest_Data2() {
		return (EReference) httpRequestEClass.getEStructuralFeatures().get(19);
	}

	/**
	 * headers is the third reference created, so its index is 16, even though its getter is
	 * declared after the ones for 18 and 19.
	 */
	public EReference getHTTPRequest_Headers() {
		return (EReference) httpRequestEClass.getEStructuralFeatures().get(16);
	}

	/**
	 * serverConnectionProxy is the fourth reference, feature ID 23, index 17.
	 */
	public EReference getHTTPRequest_ServerConnectionProxy() {
		return (EReference) httpRequestEClass.getEStructuralFeatures().get(17);
	}

	public EClass getHTTPResponse() {
		return httpResponseEClass;
	}

	/**
	 * HTTPResponse features were created with IDs 2 to 11. The six attributes map to indices 0 to
	 * 5 and the four references to 6 to 9; for example, responseVersion, ID 2, is index 0.
	 */
	public EAttribute getHTTPResponse_ResponseVersion() {
		return (EAttribute) httpResponseEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getHTTPResponse_StatusCode() {
		return (EAttribute) httpResponseEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getHTTPResponse_ReasonPhrase() {
		return (EAttribute) httpResponseEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getHTTPResponse_Content() {
		return (EAttribute) httpResponseEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getHTTPResponse_ResponseSize() {
		return (EAttribute) httpResponseEClass.getEStructuralFeatures().get(4);
	}

	public EAttribute getHTTPResponse_Charset() {
		return (EAttribute) httpResponseEClass.getEStructuralFeatures().get(5);
	}

	/**
	 * headers is the first HTTPResponse reference (feature ID 8), so it follows the six attributes
	 * at index 6.
	 */
	public EReference getHTTPResponse_Headers() {
		return (EReference) httpResponseEClass.getEStructuralFeatures().get(6);
	}

	public EReference getHTTPResponse_ResponseSizeVP() {
		return (EReference) httpResponseEClass.getEStructuralFeatures().get(7);
	}

	public EReference getHTTPResponse_ReturnCodeVP() {
		return (EReference) httpResponseEClass.getEStructuralFeatures().get(8);
	}

	public EReference getHTTPResponse_ContentData() {
		return (EReference) httpResponseEClass.getEStructuralFeatures().get(9);
	}

	public EClass getServerConnection() {
		return serverConnectionEClass;
	}

	/**
	 * ServerConnection attributes have feature IDs 2 to 7 and map to indices 0 to 5; its
	 * references ssl, authentication and proxy follow at 6 to 8.
	 */
	public EAttribute getServerConnection_Host() {
		return (EAttribute) serverConnectionEClass.getEStructuralFeatures()
				.get(0);
	}

	public EAttribute getServerConnection_Port() {
		return (EAttribute) serverConnectionEClass.getEStructuralFeatures()
				.get(1);
	}

	public EAttribute getServerConnection_Ordinal() {
		return (EAttribute) serverConnectionEClass.getEStructuralFeatures()
				.get(2);
	}

	public EAttribute getServerConnection_ConnectStart() {
		return (EAttribute) serverConnectionEClass.getEStructuralFeatures()
				.get(3);
	}

	public EAttribute getServerConnection_ConnectOpen() {
		return (EAttribute) serverConnectionEClass.getEStructuralFeatures()
				.get(4);
	}

	public EAttribute getServerConnection_ConnectClose() {
		return (EAttribute) serverConnectionEClass.getEStructuralFeatures()
				.get(5);
	}

	/**
	 * ssl was created with feature ID 8, the first ServerConnection reference, giving index 6.
	 */
	public EReference getServerConnection_Ssl() {
		return (EReference) serverConnectionEClass.getEStructuralFeatures()
				.get(6);
	}

	public EReference getServerConnection_Authentication() {
		return (EReference) serverConnectionEClass.getEStructuralFeatures()
				.get(7);
	}

	public EReference getServerConnection_Proxy() {
		return (EReference) serverConnectionEClass.getEStructuralFeatures()
				.get(8);
	}

	public EClass getHTTPHeader() {
		return httpHeaderEClass;
	}

	/**
	 * value is created with feature ID 0 at index 0. HTTPRequestHeader and HTTPResponseHeader
	 * create no features of their own and get value through HTTPHeader as their supertype.
	 */
	public EAttribute getHTTPHeader_Value() {
		return (EAttribute) httpHeaderEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * HTTPResponseContent creates no features; it is the type of HTTPResponse.contentData.
	 */
	public EClass getHTTPResponseContent() {
		return httpResponseContentEClass;
	}

	public EClass getHTTPPage() {
		return httpPageEClass;
	}

	/**
	 * HTTPPage features have IDs 4 to 9; title, the first created, is index 0, and the references
	 * primaryRequestProxy and titleVP take indices 4 and 5.
	 */
	public EAttribute getHTTPPage_Title() {
		return (EAttribute) httpPageEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getHTTPPage_ThinkTime() {
		return (EAttribute) httpPageEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getHTTPPage_ThinkTimeUnits() {
		return (EAttribute) httpPageEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getHTTPPage_RecordedTitle() {
		return (EAttribute) httpPageEClass.getEStructuralFeatures().get(3);
	}

	public EReference getHTTPPage_PrimaryRequestProxy() {
		return (EReference) httpPageEClass.getEStructuralFeatures().get(4);
	}

	public EReference getHTTPPage_TitleVP() {
		return (EReference) httpPageEClass.getEStructuralFeatures().get(5);
	}

	public EClass getHTTPRequestHeader() {
		return httpRequestHeaderEClass;
	}

	public EClass getHTTPResponseHeader() {
		return httpResponseHeaderEClass;
	}

	/**
	 * SSL creates feature IDs 0 and 1, so here ID and index coincide: cypherSuite is 0 and
	 * protocol is 1.
	 */
	public EClass getSSL() {
		return sslEClass;
	}

	public EAttribute getSSL_CypherSuite() {
		return (EAttribute) sslEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getSSL_Protocol() {
		return (EAttribute) sslEClass.getEStructuralFeatures().get(1);
	}

	public EClass getBasicAuthentication() {
		return basicAuthenticationEClass;
	}

	/**
	 * BasicAuthentication attributes have IDs 2 to 4, mapping to indices 0 to 2 in realm, userId,
	 * password order.
	 */
	public EAttribute getBasicAuthentication_Realm() {
		return (EAttribute) basicAuthenticationEClass.getEStructuralFeatures()
				.get(0);
	}

	public EAttribute getBasicAuthentication_UserId() {
		return (EAttribute) basicAuthenticationEClass.getEStructuralFeatures()
				.get(1);
	}

	public EAttribute getBasicAuthentication_Password() {
		return (EAttribute) basicAuthenticationEClass.getEStructuralFeatures()
				.get(2);
	}

	/**
	 * ConnectionAuthentication creates no features; NTLM and Kerberos take it as their supertype,
	 * and ServerConnection.authentication and Proxy.authentication are typed by it.
	 */
	public EClass getConnectionAuthentication() {
		return connectionAuthenticationEClass;
	}

	public EClass getProxy() {
		return proxyEClass;
	}

	/**
	 * Proxy features have IDs 2 to 6; proxyHost, proxyPort and proxyType are indices 0 to 2, and
	 * the two references are 3 and 4.
	 */
	public EAttribute getProxy_ProxyHost() {
		return (EAttribute) proxyEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getProxy_ProxyPort() {
		return (EAttribute) proxyEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getProxy_ProxyType() {
		return (EAttribute) proxyEClass.getEStructuralFeatures().get(2);
	}

	public EReference getProxy_Authentication() {
		return (EReference) proxyEClass.getEStructuralFeatures().get(3);
	}

	/**
	 * basicAuthentication is the fifth and last Proxy feature (ID 6), hence index 4.
	 */
	public EReference getProxy_BasicAuthentication() {
		return (EReference) proxyEClass.getEStructuralFeatures().get(4);
	}

	/**
	 * HTTPRequestData creates no features; it is the type of HTTPRequest.data2.
	 */
	public EClass getHTTPRequestData() {
		return httpRequestDataEClass;
	}

	public EClass getNTLM() {
		return ntlmEClass;
	}

	/**
	 * NTLM attributes have feature IDs 2 to 8 and map to indices 0 to 6 in the order created.
	 */
	public EAttribute getNTLM_NegotiateDomainName() {
		return (EAttribute) ntlmEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getNTLM_NegotiateHostName() {
		return (EAttribute) ntlmEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getNTLM_AuthenticateDomainName() {
		return (EAttribute) ntlmEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getNTLM_AuthenticateHostName() {
		return (EAttribute) ntlmEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getNTLM_AuthenticateUserName() {
		return (EAttribute) ntlmEClass.getEStructuralFeatures().get(4);
	}

	public EAttribute getNTLM_AuthenticatePassword() {
		return (EAttribute) ntlmEClass.getEStructuralFeatures().get(5);
	}

	/**
	 * charset is the last NTLM attribute created (ID 8), hence index 6; it is the attribute
	 * initialized as not changeable.
	 */
	public EAttribute getNTLM_Charset() {
		return (EAttribute) ntlmEClass.getEStructuralFeatures().get(6);
	}

	public EClass getKerberos() {
		return kerberosEClass;
	}

	/**
	 * Kerberos creates one attribute with feature ID 2, which lands at index 0.
	 */
	public EAttribute getKerberos_Keys() {
		return (EAttribute) kerberosEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * HTTPRequestProxy has no features of its own; it is the type of HTTPPage.primaryRequestProxy.
	 */
	public EClass getHTTPRequestProxy() {
		return httpRequestProxyEClass;
	}

	public EClass getHTTPOptions() {
		return httpOptionsEClass;
	}

	/**
	 * HTTPOptions creates feature IDs 0 to 2, so ID and index match: timeoutAction 0, timeoutValue
	 * 1, timeoutUnits 2.
	 */
	public EAttribute getHTTPOptions_TimeoutAction() {
		return (EAttribute) httpOptionsEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getHTTPOptions_TimeoutValue() {
		return (EAttribute) httpOptionsEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getHTTPOptions_TimeoutUnits() {
		return (EAttribute) httpOptionsEClass.getEStructuralFeatures().get(2);
	}

	/**
	 * ServerConnectionProxy has no features of its own; it is the type of
	 * HTTPRequest.serverConnectionProxy.
	 */
	public EClass getServerConnectionProxy() {
		return serverConnectionProxyEClass;
	}

	/**
	 * HTTPBlock has no features of its own; it is a supertype of most classes in this package and
	 * itself extends LTBlock.
	 */
	public EClass getHTTPBlock() {
		return httpBlockEClass;
	}

	/**
	 * Enum getters return the EEnum fields, which are null before createPackageContents and have
	 * no literals before initializePackageContents.
	 */
	public EEnum getByteEncoding() {
		return byteEncodingEEnum;
	}

	public EEnum getTimeoutAction() {
		return timeoutActionEEnum;
	}

	public EEnum getSSLProtocol() {
		return sslProtocolEEnum;
	}

	public EEnum getCypherSuite() {
		return cypherSuiteEEnum;
	}

	public EEnum getProxyType() {
		return proxyTypeEEnum;
	}

	/**
	 * Casts the factory given to the constructor, HttpFactory.eINSTANCE, to its specific
	 * interface.
	 */
	public HttpFactory getHttpFactory() {
		return (HttpFactory) getEFactoryInstance();
	}

	/**
	 * First build pass: creates every classifier and its features with no name, type or bounds
	 * yet. The fixed order sets both the classifier IDs and the list indices the getters read, so
	 * reordering or inserting a call here shifts them.
	 */
	public void createPackageContents() {
		if (isCreated)
			return;
		// Set before any work, so a re-entrant or repeated call returns at once.
		isCreated = true;

		// Create classes and their features
		httpRequestEClass = createEClass(0);
		// The second argument is the feature ID, not the list index. HTTPRequest's IDs start at 6,
		// yet method lands at index 0 because it is the first feature this class creates.
		createEAttribute(httpRequestEClass, 6);
		createEAttribute(httpRequestEClass, 7);
		createEAttribute(httpRequestEClass, 8);
		createEAttribute(httpRequestEClass, 9);
		createEAttribute(httpRequestEClass, 10);
		createEAttribute(httpRequestEClass, 11);
		createEAttribute(httpRequestEClass, 12);
		createEAttribute(httpRequestEClass, 13);
		createEAttribute(httpRequestEClass, 14);
		createEAttribute(httpRequestEClass, 15);
		createEAttribute(httpRequestEClass, 16);
		createEAttribute(httpRequestEClass, 17);
		createEAttribute(httpRequestEClass, 18);
		createEAttribute(httpRequestEClass, 19);
		// References are created after all attributes, taking IDs 20 to 25 and list indices 14 to
		// 19.
		createEReference(httpRequestEClass, 20);
		createEReference(httpRequestEClass, 21);
		createEReference(httpRequestEClass, 22);
		createEReference(httpRequestEClass, 23);
		createEReference(httpRequestEClass, 24);
		createEReference(httpRequestEClass, 25);

		// Class IDs run 0 to 18 in this creation order, which differs from the order of the fields
		// and getters; HTTPBlock takes ID 1.
		httpBlockEClass = createEClass(1);

		httpResponseEClass = createEClass(2);
		// HTTPResponse feature IDs start at 2: six attributes, 2 to 7, then four references, 8 to
		// 11.
		createEAttribute(httpResponseEClass, 2);
		createEAttribute(httpResponseEClass, 3);
		createEAttribute(httpResponseEClass, 4);
		createEAttribute(httpResponseEClass, 5);
		createEAttribute(httpResponseEClass, 6);
		createEAttribute(httpResponseEClass, 7);
		createEReference(httpResponseEClass, 8);
		createEReference(httpResponseEClass, 9);
		createEReference(httpResponseEClass, 10);
		createEReference(httpResponseEClass, 11);

		httpResponseHeaderEClass = createEClass(3);

		// HTTPHeader's only feature takes ID 0.
		httpHeaderEClass = createEClass(4);
		createEAttribute(httpHeaderEClass, 0);

		httpResponseContentEClass = createEClass(5);

		// BasicAuthentication creates three attributes with IDs 2 to 4 and no references.
		basicAuthenticationEClass = createEClass(6);
		createEAttribute(basicAuthenticationEClass, 2);
		createEAttribute(basicAuthenticationEClass, 3);
		createEAttribute(basicAuthenticationEClass, 4);

		httpRequestHeaderEClass = createEClass(7);

		serverConnectionProxyEClass = createEClass(8);

		// ServerConnection creates six attributes (IDs 2 to 7) and three references (8 to 10).
		serverConnectionEClass = createEClass(9);
		createEAttribute(serverConnectionEClass, 2);
		createEAttribute(serverConnectionEClass, 3);
		createEAttribute(serverConnectionEClass, 4);
		createEAttribute(serverConnectionEClass, 5);
		createEAttribute(serverConnectionEClass, 6);
		createEAttribute(serverConnectionEClass, 7);
		createEReference(serverConnectionEClass, 8);
		createEReference(serverConnectionEClass, 9);
		createEReference(serverConnectionEClass, 10);

		// SSL's two attributes start at ID 0.
		sslEClass = createEClass(10);
		createEAttribute(sslEClass, 0);
		createEAttribute(sslEClass, 1);

		connectionAuthenticationEClass = createEClass(11);

		// Proxy creates three attributes, IDs 2 to 4, and two references, 5 and 6.
		proxyEClass = createEClass(12);
		createEAttribute(proxyEClass, 2);
		createEAttribute(proxyEClass, 3);
		createEAttribute(proxyEClass, 4);
		createEReference(proxyEClass, 5);
		createEReference(proxyEClass, 6);

		httpRequestDataEClass = createEClass(13);

		// HTTPPage creates four attributes, IDs 4 to 7, and two references, 8 and 9.
		httpPageEClass = createEClass(14);
		createEAttribute(httpPageEClass, 4);
		createEAttribute(httpPageEClass, 5);
		createEAttribute(httpPageEClass, 6);
		createEAttribute(httpPageEClass, 7);
		createEReference(httpPageEClass, 8);
		createEReference(httpPageEClass, 9);

		httpRequestProxyEClass = createEClass(15);

		// NTLM creates seven attributes with IDs 2 to 8.
		ntlmEClass = createEClass(16);
		createEAttribute(ntlmEClass, 2);
		createEAttribute(ntlmEClass, 3);
		createEAttribute(ntlmEClass, 4);
		createEAttribute(ntlmEClass, 5);
		createEAttribute(ntlmEClass, 6);
		createEAttribute(ntlmEClass, 7);
		createEAttribute(ntlmEClass, 8);

		// Kerberos creates one attribute with ID 2.
		kerberosEClass = createEClass(17);
		createEAttribute(kerberosEClass, 2);

		// HTTPOptions creates three attributes starting at ID 0.
		httpOptionsEClass = createEClass(18);
		createEAttribute(httpOptionsEClass, 0);
		createEAttribute(httpOptionsEClass, 1);
		createEAttribute(httpOptionsEClass, 2);

		// Create enums
		cypherSuiteEEnum = createEEnum(19);
		// Enums continue the classifier IDs after CypherSuite's 19 with 20 to 23; their literals
		// are added only in initializePackageContents.
		sslProtocolEEnum = createEEnum(20);
		proxyTypeEEnum = createEEnum(21);
		byteEncodingEEnum = createEEnum(22);
		timeoutActionEEnum = createEEnum(23);
	}

	/**
	 * Second build pass: names the package, links the subpackage, adds supertypes, sets each
	 * classifier's and feature's name, type, bounds and flags, declares operations, adds enum
	 * literals, and finally creates the package resource. It assumes createPackageContents has run
	 * for this package and its dependencies.
	 */
	public void initializePackageContents() {
		if (isInitialized)
			return;
		// Set at the start, so a repeated call cannot add supertypes, operations or literals a
		// second time.
		isInitialized = true;

		// Initialize package
		setName("http");
		// The namespace URI set here is the same one init uses to look the package up in the
		// registry.
		setNsPrefix("com.ibm.rational.test.lt.models.behavior.http");
		setNsURI("http:///com/ibm/rational/test/lt/models/behavior/http.ecore");

		// Obtain other dependent packages
		VpPackageImpl theVpPackage = (VpPackageImpl) EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/behavior/http/vp.ecore");
		// Dependencies are fetched from the registry by namespace URI and cast to their
		// implementation classes; this method does not create them, so they must already be
		// registered.
		DataPackageImpl theDataPackage = (DataPackageImpl) EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/behavior/data.ecore");
		CommonPackageImpl theCommonPackage = (CommonPackageImpl) EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/behavior/common.ecore");
		VpsPackageImpl theVpsPackage = (VpsPackageImpl) EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/behavior/vps.ecore");
		LttestPackageImpl theLttestPackage = (LttestPackageImpl) EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/behavior/lttest.ecore");
		BehaviorPackageImpl theBehaviorPackage = (BehaviorPackageImpl) EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/common/models/behavior.ecore");

		// Add subpackages
		getESubpackages().add(theVpPackage);

		// Add supertypes to classes
		httpRequestEClass.getESuperTypes().add(this.getHTTPBlock());
		// HTTPRequest gets six supertypes, in this order: HTTPBlock, DataSourceHost,
		// SubstituterHost, LTInternational, LTArmEnabled and LTDependency, all of which already
		// exist from the first pass.
		httpRequestEClass.getESuperTypes().add(
				theDataPackage.getDataSourceHost());
		httpRequestEClass.getESuperTypes().add(
				theDataPackage.getSubstituterHost());
		httpRequestEClass.getESuperTypes().add(
				theCommonPackage.getLTInternational());
		httpRequestEClass.getESuperTypes().add(
				theCommonPackage.getLTArmEnabled());
		httpRequestEClass.getESuperTypes().add(
				theCommonPackage.getLTDependency());
		// HTTPBlock's only supertype is LTBlock, so each class that extends HTTPBlock is also an
		// LTBlock through it.
		httpBlockEClass.getESuperTypes().add(
				theCommonPackage.getLTBlock());
		httpResponseEClass.getESuperTypes().add(this.getHTTPBlock());
		httpResponseEClass.getESuperTypes().add(
				theDataPackage.getDataSourceHost());
		httpResponseEClass.getESuperTypes().add(
				theCommonPackage.getLTInternational());
		httpResponseEClass.getESuperTypes().add(
				theVpsPackage.getVPContentHost());
		// HTTPResponseHeader gets value through HTTPHeader and also extends DataSourceHost, but
		// not SubstituterHost as HTTPRequestHeader does.
		httpResponseHeaderEClass.getESuperTypes().add(this.getHTTPHeader());
		httpResponseHeaderEClass.getESuperTypes().add(
				theDataPackage.getDataSourceHost());
		// HTTPHeader's supertype is added after HTTPResponseHeader has named HTTPHeader as a
		// supertype. The order of these adds does not matter, because every EClass object already
		// exists.
		httpHeaderEClass.getESuperTypes().add(this.getHTTPBlock());
		httpResponseContentEClass.getESuperTypes().add(
				theCommonPackage.getLTAnnotation());
		httpResponseContentEClass.getESuperTypes().add(this.getHTTPBlock());
		basicAuthenticationEClass.getESuperTypes().add(this.getHTTPBlock());
		basicAuthenticationEClass.getESuperTypes().add(
				theDataPackage.getSubstituterHost());
		basicAuthenticationEClass.getESuperTypes().add(
				theDataPackage.getDataSourceHost());
		httpRequestHeaderEClass.getESuperTypes().add(this.getHTTPHeader());
		httpRequestHeaderEClass.getESuperTypes().add(
				theDataPackage.getSubstituterHost());
		httpRequestHeaderEClass.getESuperTypes().add(
				theDataPackage.getDataSourceHost());
		// ServerConnectionProxy and HTTPRequestProxy extend ProxyElement from the lttest package
		// rather than HTTPBlock.
		serverConnectionProxyEClass.getESuperTypes().add(
				theLttestPackage.getProxyElement());
		serverConnectionEClass.getESuperTypes().add(this.getHTTPBlock());
		serverConnectionEClass.getESuperTypes().add(
				theDataPackage.getSubstituterHost());
		serverConnectionEClass.getESuperTypes().add(
				theDataPackage.getDataSourceHost());
		sslEClass.getESuperTypes().add(this.getHTTPBlock());
		connectionAuthenticationEClass.getESuperTypes().add(this.getHTTPBlock());
		connectionAuthenticationEClass.getESuperTypes().add(
				theDataPackage.getSubstituterHost());
		connectionAuthenticationEClass.getESuperTypes().add(
				theDataPackage.getDataSourceHost());
		proxyEClass.getESuperTypes().add(this.getHTTPBlock());
		proxyEClass.getESuperTypes().add(theDataPackage.getSubstituterHost());
		proxyEClass.getESuperTypes().add(theDataPackage.getDataSourceHost());
		httpRequestDataEClass.getESuperTypes().add(
				theCommonPackage.getLTAnnotation());
		httpRequestDataEClass.getESuperTypes().add(this.getHTTPBlock());
		httpPageEClass.getESuperTypes().add(this.getHTTPBlock());
		httpPageEClass.getESuperTypes().add(theDataPackage.getSubstituterHost());
		httpPageEClass.getESuperTypes().add(theDataPackage.getDataSourceHost());
		httpPageEClass.getESuperTypes().add(
				theCommonPackage.getLTInternational());
		httpPageEClass.getESuperTypes().add(theCommonPackage.getLTArmEnabled());
		// HTTPPage is the only class here with a supertype from the common behavior package,
		// CBElementHost.
		httpPageEClass.getESuperTypes().add(theBehaviorPackage.getCBElementHost());
		httpRequestProxyEClass.getESuperTypes().add(
				theLttestPackage.getProxyElement());
		// NTLM and Kerberos extend ConnectionAuthentication and, through it, HTTPBlock,
		// SubstituterHost and DataSourceHost.
		ntlmEClass.getESuperTypes().add(this.getConnectionAuthentication());
		kerberosEClass.getESuperTypes().add(this.getConnectionAuthentication());
		// HTTPOptions has Option from lttest as its single supertype.
		httpOptionsEClass.getESuperTypes().add(
				theLttestPackage.getOption());

		// Initialize classes and features; add operations and parameters
		initEClass(httpRequestEClass, HTTPRequest.class, "HTTPRequest", false,
				false, true);
		// In initEClass the three flags after the name are isAbstract, isInterface and
		// isGenerated. Each initEAttribute call passes type, name, default literal, lower and
		// upper bound and container class, then the flags transient, volatile, changeable,
		// unsettable, ID, unique, derived and ordered.
		initEAttribute(getHTTPRequest_Method(), ecorePackage.getEString(), "method",
				"", 0, 1, HTTPRequest.class, false, false,
				true, false, false, true,
				false, true);
		// Lower bound 1 makes data required, while the other HTTPRequest attributes are 0..1.
		initEAttribute(getHTTPRequest_Data(), ecorePackage.getEString(), "data", "",
				1, 1, HTTPRequest.class, false, false,
				true, false, false, true,
				false, true);
		initEAttribute(getHTTPRequest_Uri(), ecorePackage.getEString(), "uri", "", 0,
				1, HTTPRequest.class, false, false,
				true, false, false, true,
				false, true);
		initEAttribute(getHTTPRequest_Version(), ecorePackage.getEString(), "version",
				"", 0, 1, HTTPRequest.class, false, false,
				true, false, false, true,
				false, true);
		// A null default literal leaves the default to the data type, here a long, while the
		// string attributes in this package default to the empty literal.
		initEAttribute(getHTTPRequest_Delay(), ecorePackage.getELong(), "delay", null,
				0, 1, HTTPRequest.class, false, false,
				true, false, false, true,
				false, true);
		initEAttribute(getHTTPRequest_Primary(), ecorePackage.getEBoolean(),
				"primary", null, 0, 1, HTTPRequest.class, false, false,
				true, false, false, true,
				false, true);
		initEAttribute(getHTTPRequest_Encoded(), ecorePackage.getEBoolean(), "encoded",
				null, 0, 1, HTTPRequest.class, false, false,
				true, false, false, true,
				false, true);
		initEAttribute(getHTTPRequest_Charset(), ecorePackage.getEString(), "charset",
				"", 0, 1, HTTPRequest.class, false, false,
				true, false, false, true,
				false, true);
		initEAttribute(getHTTPRequest_Referer(), ecorePackage.getEBoolean(), "referer",
				null, 0, 1, HTTPRequest.class, false, false,
				true, false, false, true,
				false, true);
		// The default literal "0" is turned into an int by the EInt data type.
		initEAttribute(getHTTPRequest_DelayUnits(), ecorePackage.getEInt(), "delayUnits",
				"0", 0, 1, HTTPRequest.class, false, false,
				true, false, false, true,
				false, true);
		initEAttribute(getHTTPRequest_FirstReceive(), ecorePackage.getELong(),
				"firstReceive", null, 0, 1, HTTPRequest.class, false, false,
				true, false, false, true,
				false, true);
		initEAttribute(getHTTPRequest_LastReceive(), ecorePackage.getELong(),
				"lastReceive", null, 0, 1, HTTPRequest.class, false, false,
				true, false, false, true,
				false, true);
		initEAttribute(getHTTPRequest_FirstSent(), ecorePackage.getELong(),
				"firstSent", null, 0, 1, HTTPRequest.class, false, false,
				true, false, false, true,
				false, true);
		initEAttribute(getHTTPRequest_LastSent(), ecorePackage.getELong(), "lastSent",
				null, 0, 1, HTTPRequest.class, false, false,
				true, false, false, true,
				false, true);
		// initEReference passes type, opposite (null, so no back link), name, default, bounds and
		// container class, then the flags transient, volatile, changeable, containment,
		// resolveProxies, unsettable, unique, derived and ordered. response is therefore a
		// required, single, contained HTTPResponse.
		initEReference(getHTTPRequest_Response(), this.getHTTPResponse(),
				null, "response", null, 1, 1, HTTPRequest.class, false,
				false, true, true, false,
				false, true, false, true);
		initEReference(getHTTPRequest_Authentication(), this.getBasicAuthentication(),
				null, "authentication",
				null, 0, 1, HTTPRequest.class, false,
				false, true, true, false,
				false, true, false, true);
		// An upper bound of -1 means unbounded, so headers is a contained list of
		// HTTPRequestHeader that may be empty.
		initEReference(getHTTPRequest_Headers(), this.getHTTPRequestHeader(),
				null, "headers", null, 0, -1,
				HTTPRequest.class, false, false, true,
				true, false, false, true,
				false, true);
		// serverConnectionProxy and serverConnectionCreated are both required single containment
		// references, so the request owns these objects.
		initEReference(getHTTPRequest_ServerConnectionProxy(),
				this.getServerConnectionProxy(), null, "serverConnectionProxy", null, 1, 1,
				HTTPRequest.class, false, false,
				true, true, false, false,
				true, false, true);
		initEReference(getHTTPRequest_ServerConnectionCreated(),
				this.getServerConnection(), null, "serverConnectionCreated", null, 1, 1,
				HTTPRequest.class, false, false,
				true, true, false, false,
				true, false, true);
		// data2 is a required contained HTTPRequestData, separate from the string attribute data.
		initEReference(getHTTPRequest_Data2(), this.getHTTPRequestData(), null, "data2",
				null, 1, 1, HTTPRequest.class, false, false, true,
				true, false, false, true,
				false, true);

		// Declares two getDecodedURL operations returning strings: one with no parameters and one
		// that takes a String part. op is reused for the second, because only that operation
		// receives a parameter.
		EOperation op = addEOperation(httpRequestEClass, ecorePackage.getEString(),
				"getDecodedURL");
		op = addEOperation(httpRequestEClass, ecorePackage.getEString(),
				"getDecodedURL");
		addEParameter(op, ecorePackage.getEString(), "part");

		// HTTPBlock is concrete (isAbstract false), even though most classes here extend it.
		initEClass(httpBlockEClass, HTTPBlock.class, "HTTPBlock", false,
				false, true);

		initEClass(httpResponseEClass, HTTPResponse.class, "HTTPResponse", false,
				false, true);
		// Response string attributes default to the empty literal; statusCode and responseSize
		// have null defaults.
		initEAttribute(getHTTPResponse_ResponseVersion(),
				ecorePackage.getEString(), "responseVersion", "", 0, 1,
				HTTPResponse.class, false, false,
				true, false, false, true,
				false, true);
		initEAttribute(getHTTPResponse_StatusCode(), ecorePackage.getEInt(),
				"statusCode", null, 0, 1, HTTPResponse.class, false, false,
				true, false, false, true,
				false, true);
		initEAttribute(getHTTPResponse_ReasonPhrase(), ecorePackage.getEString(),
				"reasonPhrase", "", 0, 1, HTTPResponse.class, false, false,
				true, false, false, true,
				false, true);
		initEAttribute(getHTTPResponse_Content(), ecorePackage.getEString(), "content",
				"", 0, 1, HTTPResponse.class, false, false,
				true, false, false, true,
				false, true);
		initEAttribute(getHTTPResponse_ResponseSize(), ecorePackage.getELong(),
				"responseSize", null, 0, 1, HTTPResponse.class, false, false,
				true, false, false, true,
				false, true);
		initEAttribute(getHTTPResponse_Charset(), ecorePackage.getEString(), "charset",
				"", 0, 1, HTTPResponse.class, false, false,
				true, false, false, true,
				false, true);
		// Unbounded list of contained HTTPResponseHeader objects, mirroring HTTPRequest.headers.
		initEReference(getHTTPResponse_Headers(), this.getHTTPResponseHeader(),
				null, "headers", null, 0, -1,
				HTTPResponse.class, false, false, true,
				true, false, false, true,
				false, true);
		// The verification-point references are typed by classes of the vp subpackage, which exist
		// because init created the vp contents before this pass.
		initEReference(getHTTPResponse_ResponseSizeVP(),
				theVpPackage.getVPResponseSize(), null,
				"responseSizeVP", null, 0, 1, HTTPResponse.class, false, false,
				true, true, false, false,
				true, false, true);
		initEReference(getHTTPResponse_ReturnCodeVP(), theVpPackage.getVPReturnCode(), null,
				"returnCodeVP", null, 0, 1, HTTPResponse.class, false, false,
				true, true, false, false,
				true, false, true);
		// contentData is required (1..1), whereas both VP references above are optional.
		initEReference(getHTTPResponse_ContentData(), this.getHTTPResponseContent(),
				null, "contentData", null, 1, 1, HTTPResponse.class, false, false,
				true, true, false, false,
				true, false, true);

		initEClass(httpResponseHeaderEClass, HTTPResponseHeader.class,
				"HTTPResponseHeader", false, false, true);

		// HTTPHeader is the only class in this package marked abstract, so headers in a model are
		// HTTPRequestHeader or HTTPResponseHeader objects.
		initEClass(httpHeaderEClass, HTTPHeader.class, "HTTPHeader", true, false, true);
		initEAttribute(getHTTPHeader_Value(), ecorePackage.getEString(), "value", "", 0, 1,
				HTTPHeader.class, false, false,
				true, false, false, true,
				false, true);

		initEClass(httpResponseContentEClass, HTTPResponseContent.class,
				"HTTPResponseContent", false, false, true);

		initEClass(basicAuthenticationEClass, BasicAuthentication.class,
				"BasicAuthentication", false, false, true);
		// The three BasicAuthentication strings are optional and default to the empty literal.
		initEAttribute(getBasicAuthentication_Realm(), ecorePackage.getEString(), "realm",
				"", 0, 1, BasicAuthentication.class, false, false,
				true, false, false, true,
				false, true);
		initEAttribute(getBasicAuthentication_UserId(), ecorePackage.getEString(),
				"userId", "", 0, 1, BasicAuthentication.class, false, false,
				true, false, false, true,
				false, true);
		initEAttribute(getBasicAuthentication_Password(),
				ecorePackage.getEString(), "password", "", 0, 1,
				BasicAuthentication.class, false, false,
				true, false, false, true,
				false, true);

		initEClass(httpRequestHeaderEClass, HTTPRequestHeader.class,
				"HTTPRequestHeader", false, false, true);

		initEClass(serverConnectionProxyEClass, ServerConnectionProxy.class,
				"ServerConnectionProxy", false, false, true);

		initEClass(serverConnectionEClass, ServerConnection.class,
				"ServerConnection", false, false, true);
		initEAttribute(getServerConnection_Host(), ecorePackage.getEString(), "host", "",
				0, 1, ServerConnection.class, false, false,
				true, false, false, true,
				false, true);
		// port defaults to the literal "80", converted by the EInt type; other ServerConnection
		// numbers have null defaults.
		initEAttribute(getServerConnection_Port(), ecorePackage.getEInt(), "port",
				"80", 0, 1, ServerConnection.class, false, false,
				true, false, false, true,
				false, true);
		initEAttribute(getServerConnection_Ordinal(), ecorePackage.getEInt(),
				"ordinal", null, 0, 1, ServerConnection.class, false, false,
				true, false, false, true,
				false, true);
		// connectStart, connectOpen and connectClose are longs with null defaults.
		initEAttribute(getServerConnection_ConnectStart(), ecorePackage.getELong(),
				"connectStart", null, 0, 1, ServerConnection.class, false, false,
				true, false, false, true,
				false, true);
		initEAttribute(getServerConnection_ConnectOpen(), ecorePackage.getELong(),
				"connectOpen", null, 0, 1, ServerConnection.class, false, false,
				true, false, false, true,
				false, true);
		initEAttribute(getServerConnection_ConnectClose(), ecorePackage.getELong(),
				"connectClose", null, 0, 1, ServerConnection.class, false, false,
				true, false, false, true,
				false, true);
		// ssl, authentication and proxy are each optional single contained objects. authentication
		// is typed ConnectionAuthentication, so it can hold an NTLM or Kerberos object.
		initEReference(getServerConnection_Ssl(), this.getSSL(), null, "ssl", null, 0,
				1, ServerConnection.class, false, false,
				true, true, false, false,
				true, false, true);
		initEReference(getServerConnection_Authentication(),
				this.getConnectionAuthentication(), null, "authentication", null, 0, 1,
				ServerConnection.class, false, false,
				true, true, false, false,
				true, false, true);
		initEReference(getServerConnection_Proxy(), this.getProxy(), null, "proxy", null,
				0, 1, ServerConnection.class, false, false,
				true, true, false, false,
				true, false, true);

		initEClass(sslEClass, SSL.class, "SSL", false, false, true);
		// cypherSuite is typed by this package's own EEnum. With a null default literal, its
		// default is the enum's first literal, which is added near the end of this method.
		initEAttribute(getSSL_CypherSuite(), this.getCypherSuite(), "cypherSuite", null, 0, 1,
				SSL.class, false, false, true, false, false, true,
				false, true);
		initEAttribute(getSSL_Protocol(), this.getSSLProtocol(), "protocol", null, 0,
				1, SSL.class, false, false,
				true, false, false, true,
				false, true);

		initEClass(connectionAuthenticationEClass, ConnectionAuthentication.class,
				"ConnectionAuthentication", false, false, true);

		initEClass(proxyEClass, Proxy.class, "Proxy", false, false, true);
		initEAttribute(getProxy_ProxyHost(), ecorePackage.getEString(), "proxyHost", "",
				0, 1, Proxy.class, false, false,
				true, false, false, true,
				false, true);
		initEAttribute(getProxy_ProxyPort(), ecorePackage.getEInt(), "proxyPort", null,
				0, 1, Proxy.class, false, false,
				true, false, false, true,
				false, true);
		// proxyType uses the ProxyType enum, which gets one literal below, so that literal is its
		// default.
		initEAttribute(getProxy_ProxyType(), this.getProxyType(), "proxyType", null, 0, 1,
				Proxy.class, false, false, true, false, false,
				true, false, true);
		// Proxy keeps a ConnectionAuthentication and a BasicAuthentication in separate optional
		// containment references.
		initEReference(getProxy_Authentication(), this.getConnectionAuthentication(), null, "authentication", null, 0,
				1, Proxy.class, false, false, true, true,
				false, false, true, false, true);
		initEReference(getProxy_BasicAuthentication(), this.getBasicAuthentication(), null, "basicAuthentication",
				null, 0, 1, Proxy.class, false, false,
				true, true, false, false,
				true, false, true);

		initEClass(httpRequestDataEClass, HTTPRequestData.class,
				"HTTPRequestData", false, false, true);

		initEClass(httpPageEClass, HTTPPage.class, "HTTPPage", false,
				false, true);
		// HTTPPage's title and recordedTitle default to the empty literal, and thinkTimeUnits
		// defaults to "0".
		initEAttribute(getHTTPPage_Title(), ecorePackage.getEString(), "title", "", 0,
				1, HTTPPage.class, false, false,
				true, false, false, true,
				false, true);
		initEAttribute(getHTTPPage_ThinkTime(), ecorePackage.getELong(), "thinkTime",
				null, 0, 1, HTTPPage.class, false, false,
				true, false, false, true,
				false, true);
		initEAttribute(getHTTPPage_ThinkTimeUnits(), ecorePackage.getEInt(),
				"thinkTimeUnits", "0", 0, 1, HTTPPage.class, false, false,
				true, false, false, true,
				false, true);
		initEAttribute(getHTTPPage_RecordedTitle(), ecorePackage.getEString(),
				"recordedTitle", "", 0, 1, HTTPPage.class, false, false,
				true, false, false, true,
				false, true);
		// primaryRequestProxy is required (1..1) and contained, so a page owns its
		// HTTPRequestProxy.
		initEReference(getHTTPPage_PrimaryRequestProxy(), this.getHTTPRequestProxy(),
				null, "primaryRequestProxy", null, 1, 1, HTTPPage.class, false,
				false, true, true, false,
				false, true, false, true);
		// titleVP is an optional contained VPPageTitle from the vp subpackage.
		initEReference(getHTTPPage_TitleVP(), theVpPackage.getVPPageTitle(),
				null, "titleVP", null, 0, 1, HTTPPage.class, false,
				false, true, true, false,
				false, true, false, true);

		initEClass(httpRequestProxyEClass, HTTPRequestProxy.class,
				"HTTPRequestProxy", false, false, true);

		initEClass(ntlmEClass, NTLM.class, "NTLM", false, false, true);
		// NTLM's negotiate and authenticate strings are optional and default to the empty literal.
		initEAttribute(getNTLM_NegotiateDomainName(), ecorePackage.getEString(),
				"negotiateDomainName", "", 0, 1, NTLM.class, false, false,
				true, false, false, true,
				false, true);
		initEAttribute(getNTLM_NegotiateHostName(), ecorePackage.getEString(),
				"negotiateHostName", "", 0, 1, NTLM.class, false, false,
				true, false, false, true,
				false, true);
		initEAttribute(getNTLM_AuthenticateDomainName(), ecorePackage.getEString(),
				"authenticateDomainName", "", 0, 1, NTLM.class, false, false,
				true, false, false, true,
				false, true);
		initEAttribute(getNTLM_AuthenticateHostName(), ecorePackage.getEString(),
				"authenticateHostName", "", 0, 1, NTLM.class, false, false,
				true, false, false, true,
				false, true);
		initEAttribute(getNTLM_AuthenticateUserName(), ecorePackage.getEString(),
				"authenticateUserName", "", 0, 1, NTLM.class, false, false,
				true, false, false, true,
				false, true);
		initEAttribute(getNTLM_AuthenticatePassword(), ecorePackage.getEString(),
				"authenticatePassword", "", 0, 1, NTLM.class, false, false,
				true, false, false, true,
				false, true);
		// charset is the only attribute in this package whose changeable flag is false, making it
		// read-only in the model; its default literal is UTF-16LE.
		initEAttribute(getNTLM_Charset(), ecorePackage.getEString(), "charset",
				"UTF-16LE", 0, 1, NTLM.class, false, false,
				false, false, false, true,
				false, true);

		initEClass(kerberosEClass, Kerberos.class, "Kerberos", false, false, true);
		// keys is a single optional string defaulting to the empty literal.
		initEAttribute(getKerberos_Keys(), ecorePackage.getEString(), "keys", "", 0, 1,
				Kerberos.class, false, false,
				true, false, false, true,
				false, true);

		initEClass(httpOptionsEClass, HTTPOptions.class, "HTTPOptions", false,
				false, true);
		// timeoutAction has a null default literal, so it starts as TimeoutAction's first literal,
		// CONTINUE.
		initEAttribute(getHTTPOptions_TimeoutAction(), this.getTimeoutAction(),
				"timeoutAction", null, 0, 1, HTTPOptions.class, false, false,
				true, false, false, true,
				false, true);
		// timeoutValue defaults to the literal "240000", converted by the ELong type; timeoutUnits
		// defaults to "0".
		initEAttribute(getHTTPOptions_TimeoutValue(), ecorePackage.getELong(),
				"timeoutValue", "240000", 0, 1, HTTPOptions.class, false, false,
				true, false, false, true,
				false, true);
		initEAttribute(getHTTPOptions_TimeoutUnits(), ecorePackage.getEInt(),
				"timeoutUnits", "0", 0, 1, HTTPOptions.class, false, false,
				true, false, false, true,
				false, true);

		// Initialize enums and add enum literals
		initEEnum(cypherSuiteEEnum, CypherSuite.class, "CypherSuite");
		// Literals are added in the listed order, which becomes the EEnum's literal order; the
		// first, SSL_RSA_WITH_RC4_128_MD5, is therefore SSL.cypherSuite's default.
		addEEnumLiteral(cypherSuiteEEnum,
				CypherSuite.SSL_RSA_WITH_RC4_128_MD5_LITERAL);
		addEEnumLiteral(cypherSuiteEEnum,
				CypherSuite.SSL_RSA_WITH_NULL_MD5_LITERAL);
		addEEnumLiteral(cypherSuiteEEnum,
				CypherSuite.SSL_RSA_WITH_NULL_SHA_LITERAL);
		addEEnumLiteral(cypherSuiteEEnum,
				CypherSuite.SSL_RSA_EXPORT_WITH_RC4_40_MD5_LITERAL);
		addEEnumLiteral(cypherSuiteEEnum,
				CypherSuite.SSL_RSA_WITH_RC4_128_SHA_LITERAL);
		addEEnumLiteral(cypherSuiteEEnum,
				CypherSuite.SSL_RSA_EXPORT_WITH_RC2_CBC_40_MD5_LITERAL);
		addEEnumLiteral(cypherSuiteEEnum,
				CypherSuite.SSL_RSA_EXPORT_WITH_DES40_CBC_SHA_LITERAL);
		addEEnumLiteral(cypherSuiteEEnum,
				CypherSuite.SSL_RSA_WITH_DES_CBC_SHA_LITERAL);
		addEEnumLiteral(cypherSuiteEEnum,
				CypherSuite.SSL_RSA_WITH_3DES_EDE_CBC_SHA_LITERAL);
		addEEnumLiteral(cypherSuiteEEnum,
				CypherSuite.SSL_DHE_DSS_WITH_RC4_128_SHA_LITERAL);
		addEEnumLiteral(cypherSuiteEEnum,
				CypherSuite.SSL_DHE_DSS_EXPORT_WITH_DES40_CBC_SHA_LITERAL);
		addEEnumLiteral(cypherSuiteEEnum,
				CypherSuite.SSL_DHE_DSS_WITH_DES_CBC_SHA_LITERAL);
		addEEnumLiteral(cypherSuiteEEnum,
				CypherSuite.SSL_DHE_DSS_WITH_3DES_EDE_CBC_SHA_LITERAL);
		addEEnumLiteral(cypherSuiteEEnum,
				CypherSuite.SSL_DHE_RSA_EXPORT_WITH_DES40_CBC_SHA_LITERAL);
		addEEnumLiteral(cypherSuiteEEnum,
				CypherSuite.SSL_DHE_RSA_WITH_DES_CBC_SHA_LITERAL);
		addEEnumLiteral(cypherSuiteEEnum,
				CypherSuite.SSL_DHE_RSA_WITH_3DES_EDE_CBC_SHA_LITERAL);
		addEEnumLiteral(cypherSuiteEEnum,
				CypherSuite.SSL_DH_ANON_EXPORT_WITH_RC4_40_MD5_LITERAL);
		addEEnumLiteral(cypherSuiteEEnum,
				CypherSuite.SSL_DH_ANON_WITH_RC4_128_MD5_LITERAL);
		addEEnumLiteral(cypherSuiteEEnum,
				CypherSuite.SSL_DH_ANON_EXPORT_WITH_DES40_CBC_SHA_LITERAL);
		addEEnumLiteral(cypherSuiteEEnum,
				CypherSuite.SSL_DH_ANON_WITH_DES_CBC_SHA_LITERAL);
		addEEnumLiteral(cypherSuiteEEnum,
				CypherSuite.SSL_DH_ANON_WITH_3DES_EDE_CBC_SHA_LITERAL);
		addEEnumLiteral(cypherSuiteEEnum,
				CypherSuite.SSL_RSA_WITH_AES_128_CBC_SHA_LITERAL);
		addEEnumLiteral(cypherSuiteEEnum,
				CypherSuite.SSL_DHE_DSS_WITH_AES_128_CBC_SHA_LITERAL);
		addEEnumLiteral(cypherSuiteEEnum,
				CypherSuite.SSL_DHE_RSA_WITH_AES_128_CBC_SHA_LITERAL);
		addEEnumLiteral(cypherSuiteEEnum,
				CypherSuite.SSL_DH_ANON_WITH_AES_128_CBC_SHA_LITERAL);
		addEEnumLiteral(cypherSuiteEEnum,
				CypherSuite.SSL_RSA_FIPS_WITH_DES_CBC_SHA_LITERAL);
		addEEnumLiteral(cypherSuiteEEnum,
				CypherSuite.SSL_RSA_FIPS_WITH_3DES_EDE_CBC_SHA_LITERAL);

		// SSLProtocol gets two literals, and the first one added is the default for SSL.protocol.
		initEEnum(sslProtocolEEnum, SSLProtocol.class, "SSLProtocol");
		addEEnumLiteral(sslProtocolEEnum, SSLProtocol.SS_LV3_LITERAL);
		addEEnumLiteral(sslProtocolEEnum, SSLProtocol.TL_SV1_LITERAL);

		// ProxyType has a single literal, HTTP.
		initEEnum(proxyTypeEEnum, ProxyType.class, "ProxyType");
		addEEnumLiteral(proxyTypeEEnum, ProxyType.HTTP_LITERAL);

		// ByteEncoding gets two literals in this order.
		initEEnum(byteEncodingEEnum, ByteEncoding.class, "ByteEncoding");
		addEEnumLiteral(byteEncodingEEnum, ByteEncoding.FORTY_LITERAL);
		addEEnumLiteral(byteEncodingEEnum, ByteEncoding.ONE_TWENTY_EIGHT_LITERAL);

		initEEnum(timeoutActionEEnum, TimeoutAction.class, "TimeoutAction");
		// CONTINUE is added first, so it becomes the default for HTTPOptions.timeoutAction.
		addEEnumLiteral(timeoutActionEEnum, TimeoutAction.CONTINUE_LITERAL);
		addEEnumLiteral(timeoutActionEEnum,
				TimeoutAction.RETRY_PAGE_LOAD_LITERAL);

		// Creates a resource under the namespace URI to hold the finished package; it comes last
		// so that the package already has all its classifiers and literals.
		createResource("http:///com/ibm/rational/test/lt/models/behavior/http.ecore");
	}
}
