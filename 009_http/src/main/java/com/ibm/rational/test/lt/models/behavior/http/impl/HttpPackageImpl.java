/*
 * Builds and registers the Ecore metadata for the HTTP behavior model: twenty-four EClasses and
 * seven EEnums, with their attributes, references, operations and supertypes, kept in the private
 * fields and handed out by the getters. The static init method is the entry point. It forces the
 * dependent packages to load and gathers this package and its four subpackages. It then runs
 * createPackageContents on all five before initializePackageContents on any of them, so every
 * classifier object exists before types, supertypes and cross-package references are wired. Each
 * feature getter finds its feature by position in the owning EClass's own feature list, so the
 * getters depend on the exact order of the create calls. Last, the package is frozen and stored in
 * the global EPackage registry under its namespace URI.
 */
package com.ibm.rational.test.lt.models.behavior.http.impl;

import com.ibm.rational.test.common.models.behavior.BehaviorPackage;
import com.ibm.rational.test.common.models.behavior.cbdata.CbdataPackage;
import com.ibm.rational.test.common.models.behavior.configuration.ConfigurationPackage;
import com.ibm.rational.test.lt.models.behavior.common.CommonPackage;
import com.ibm.rational.test.lt.models.behavior.data.DataPackage;
import com.ibm.rational.test.lt.models.behavior.http.BasicAuthentication;
import com.ibm.rational.test.lt.models.behavior.http.ByteEncoding;
import com.ibm.rational.test.lt.models.behavior.http.ConnectionAuthentication;
import com.ibm.rational.test.lt.models.behavior.http.CypherSuite;
import com.ibm.rational.test.lt.models.behavior.http.EpfType;
import com.ibm.rational.test.lt.models.behavior.http.HTTPBlock;
import com.ibm.rational.test.lt.models.behavior.http.HTTPClientDelay;
import com.ibm.rational.test.lt.models.behavior.http.HTTPEntrustAuthentication;
import com.ibm.rational.test.lt.models.behavior.http.HTTPHeader;
import com.ibm.rational.test.lt.models.behavior.http.HTTPMultiRequest;
import com.ibm.rational.test.lt.models.behavior.http.HTTPOptions;
import com.ibm.rational.test.lt.models.behavior.http.HTTPPage;
import com.ibm.rational.test.lt.models.behavior.http.HTTPPostData;
import com.ibm.rational.test.lt.models.behavior.http.HTTPPostDataChunk;
import com.ibm.rational.test.lt.models.behavior.http.HTTPRequest;
import com.ibm.rational.test.lt.models.behavior.http.HTTPRequestData;
import com.ibm.rational.test.lt.models.behavior.http.HTTPRequestHeader;
import com.ibm.rational.test.lt.models.behavior.http.HTTPRequestProxy;
import com.ibm.rational.test.lt.models.behavior.http.HTTPResponse;
import com.ibm.rational.test.lt.models.behavior.http.HTTPResponseContent;
import com.ibm.rational.test.lt.models.behavior.http.HTTPResponseHeader;
import com.ibm.rational.test.lt.models.behavior.http.HttpClientDelayType;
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
import com.ibm.rational.test.lt.models.behavior.http.errors.ErrorsPackage;
import com.ibm.rational.test.lt.models.behavior.http.errors.impl.ErrorsPackageImpl;
import com.ibm.rational.test.lt.models.behavior.http.http2.ConnectionOptions.ConnectionOptionsPackage;
import com.ibm.rational.test.lt.models.behavior.http.http2.ConnectionOptions.impl.ConnectionOptionsPackageImpl;
import com.ibm.rational.test.lt.models.behavior.http.http2.Frames.FramesPackage;
import com.ibm.rational.test.lt.models.behavior.http.http2.Frames.impl.FramesPackageImpl;
import com.ibm.rational.test.lt.models.behavior.http.vp.VpPackage;
import com.ibm.rational.test.lt.models.behavior.http.vp.impl.VpPackageImpl;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestPackage;
import com.ibm.rational.test.lt.models.behavior.security.SecurityPackage;
import com.ibm.rational.test.lt.models.behavior.vps.VpsPackage;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EOperation;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * Singleton metadata object for the model; the constructor is private, so instances come only from
 * init. The protected helpers of EPackageImpl (createEClass, createEAttribute, initEClass,
 * initEAttribute, initEReference, addEOperation and so on) do the construction. The HttpPackage
 * interface it implements is what model code and the factory use to reach classifiers and
 * features.
 */
public class HttpPackageImpl extends EPackageImpl implements HttpPackage {
	
	/**
	 * One field per EClass of the model, 24 in all, matching classifier ids 0 to 23. Each stays
	 * null until createPackageContents runs. Before that, a classifier getter returns null and a
	 * feature getter throws NullPointerException. init guarantees the right order for the shared
	 * instance.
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
	private EClass httpPostDataEClass = null;
	private EClass httpPostDataChunkEClass = null;
	private EClass httpClientDelayEClass = null;
	private EClass ntlmEClass = null;
	private EClass kerberosEClass = null;
	private EClass httpRequestProxyEClass = null;
	private EClass httpOptionsEClass = null;
	private EClass httpEntrustAuthenticationEClass = null;
	private EClass httpMultiRequestEClass = null;
	private EClass serverConnectionProxyEClass = null;
	private EClass httpBlockEClass = null;

	/**
	 * EEnum holders. createPackageContents fills them with classifier ids 24 to 30, after the 24
	 * classes. They get their literals only in initializePackageContents.
	 */
	private EEnum byteEncodingEEnum = null;
	private EEnum timeoutActionEEnum = null;
	private EEnum epfTypeEEnum = null;
	private EEnum sslProtocolEEnum = null;
	private EEnum cypherSuiteEEnum = null;
	private EEnum proxyTypeEEnum = null;
	private EEnum httpClientDelayTypeEEnum = null;

	/**
	 * Hands the namespace URI and the factory singleton to EPackageImpl, which records them as
	 * this package's nsURI and EFactory instance; getHttpFactory later reads the factory back.
	 */
	private HttpPackageImpl() {
		super("http:///com/ibm/rational/test/lt/models/behavior/http.ecore", HttpFactory.eINSTANCE);
	}

	/**
	 * Process-wide flag for init, separate from the per-instance isCreated and isInitialized
	 * flags. It is set before dependent packages are touched, so a nested call to init made while
	 * they load returns at once instead of starting a second build.
	 */
	private static boolean isInited = false;

	/**
	 * Returns the shared package and builds it on the first call; later calls go straight to the
	 * registry. Keep the order of the steps below: force dependencies, gather subpackages, create
	 * all, initialize all, freeze, register. If any package were initialized before every package
	 * had created its classifiers, supertype and type lookups would return null fields.
	 */
	public static HttpPackage init() {
		// getEPackage, unlike the raw map get used below, turns a registry descriptor into the
		// real package. So a repeat call receives a package object even if the entry was
		// registered lazily.
		if (isInited) return (HttpPackage)EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/behavior/http.ecore");

		// The raw registry value may be a descriptor rather than a package. Only an existing
		// HttpPackageImpl is reused. Anything else, including null when nothing is registered
		// under the URI, leads to a fresh instance.
		HttpPackageImpl theHttpPackage = (HttpPackageImpl)(EPackage.Registry.INSTANCE.get("http:///com/ibm/rational/test/lt/models/behavior/http.ecore") instanceof HttpPackageImpl ? EPackage.Registry.INSTANCE.get("http:///com/ibm/rational/test/lt/models/behavior/http.ecore") : new HttpPackageImpl());

		// Flagged here rather than at the end of the method. Moved after the dependency calls, it
		// would let a package that calls back into init during its own loading begin a second
		// build.
		isInited = true;

		// Reading eINSTANCE makes each of these five packages load and register itself; the
		// eClass() result is unused. The registry lookups in initializePackageContents for the
		// common, lttest and vps packages rely on this having happened.
		CommonPackage.eINSTANCE.eClass();
		LttestPackage.eINSTANCE.eClass();
		VpsPackage.eINSTANCE.eClass();
		SecurityPackage.eINSTANCE.eClass();
		DataPackage.eINSTANCE.eClass();

		// Each of the four subpackages comes from the registry when an implementation is already
		// there, and otherwise from its interface's eINSTANCE. The cast to the Impl class lets
		// init drive both construction phases on them below. An object of another class would
		// throw ClassCastException here.
		VpPackageImpl theVpPackage = (VpPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/behavior/http/vp.ecore") instanceof VpPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/behavior/http/vp.ecore") : VpPackage.eINSTANCE);
		ConnectionOptionsPackageImpl theConnectionOptionsPackage = (ConnectionOptionsPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/behavior/http/http2/ConnectionOptions.ecore") instanceof ConnectionOptionsPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/behavior/http/http2/ConnectionOptions.ecore") : ConnectionOptionsPackage.eINSTANCE);
		FramesPackageImpl theFramesPackage = (FramesPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/behavior/http/http2/Frames.ecore") instanceof FramesPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/behavior/http/http2/Frames.ecore") : FramesPackage.eINSTANCE);
		ErrorsPackageImpl theErrorsPackage = (ErrorsPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/behavior/http/errors.ecore") instanceof ErrorsPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/behavior/http/errors.ecore") : ErrorsPackage.eINSTANCE);

		// Phase one: every package creates its bare classifiers and features with their numeric
		// ids. The HTTP classes get supertypes and feature types from the vp and Frames
		// subpackages, among others, so all five must finish this phase before any starts phase
		// two.
		theHttpPackage.createPackageContents();
		theVpPackage.createPackageContents();
		theConnectionOptionsPackage.createPackageContents();
		theFramesPackage.createPackageContents();
		theErrorsPackage.createPackageContents();

		// Phase two: names, supertypes, types, defaults, operations and enum literals. Every
		// EClass field in all five packages is set by now, so cross-package getters such as
		// getVPResponseSize or getHeaderFrameFlags return real objects instead of null.
		theHttpPackage.initializePackageContents();
		theVpPackage.initializePackageContents();
		theConnectionOptionsPackage.initializePackageContents();
		theFramesPackage.initializePackageContents();
		theErrorsPackage.initializePackageContents();

		// Only this package is frozen in this method; the four subpackages are built here but
		// freeze is not called on them.
		theHttpPackage.freeze();

		// Stores the finished instance under its namespace URI, replacing any descriptor that was
		// there. Later init calls and getEPackage lookups then return this object.
		EPackage.Registry.INSTANCE.put("http:///com/ibm/rational/test/lt/models/behavior/http.ecore", theHttpPackage);
		return theHttpPackage;
	}

	/**
	 * Classifier getters like this one return the cached field. Feature getters instead index into
	 * the class's getEStructuralFeatures list, which holds only the features created for that
	 * class, not inherited ones, in the order they were created.
	 */
	public EClass getHTTPRequest() {
		return httpRequestEClass;
	}

	/**
	 * Index 0 is the first createEAttribute call for HTTPRequest, which passed feature id 18.
	 * Throughout HTTPRequest the local index is the feature id minus 18: id 31 gives index 13, the
	 * response reference, and id 45 gives index 27, pushed.
	 */
	public EAttribute getHTTPRequest_Method() {
		return (EAttribute)httpRequestEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * The data string attribute, index 1 from id 19. It is the only one of the first thirteen
	 * HTTPRequest attributes with lower bound 1, and its default is the empty string. It is
	 * separate from the data2 containment at index 17.
	 */
	public EAttribute getHTTPRequest_Data() {
		return (EAttribute)httpRequestEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * The uri attribute, index 2 from id 20. It is optional and defaults to the empty string
	 * rather than null.
	 */
	public EAttribute getHTTPRequest_Uri() {
		return (EAttribute)httpRequestEClass.getEStructuralFeatures().get(2);
	}

	/**
	 * The version attribute, index 3 from id 21. Its default literal "1.1" is kept as a plain
	 * string, since the attribute is typed EString.
	 */
	public EAttribute getHTTPRequest_Version() {
		return (EAttribute)httpRequestEClass.getEStructuralFeatures().get(3);
	}

	/**
	 * delay, firstReceive, lastReceive, firstSent and lastSent are all ELong with a null default
	 * literal. A new request therefore starts with the data type's default value, not with a
	 * parsed literal.
	 */
	public EAttribute getHTTPRequest_Delay() {
		return (EAttribute)httpRequestEClass.getEStructuralFeatures().get(4);
	}

	/**
	 * encoded at index 5 and referer at index 7 are EBoolean without a default literal. The later
	 * booleans useSubstitutedURLForStats and pushed instead spell out "false" and are required.
	 */
	public EAttribute getHTTPRequest_Encoded() {
		return (EAttribute)httpRequestEClass.getEStructuralFeatures().get(5);
	}

	/**
	 * The charset string at index 6 defaults to "UTF-8". HTTPResponse carries its own charset
	 * attribute with the same default at index 5 of that class.
	 */
	public EAttribute getHTTPRequest_Charset() {
		return (EAttribute)httpRequestEClass.getEStructuralFeatures().get(6);
	}

	public EAttribute getHTTPRequest_Referer() {
		return (EAttribute)httpRequestEClass.getEStructuralFeatures().get(7);
	}

	/**
	 * delayUnits is an EInt at index 8 whose default literal "0" is parsed to the int 0.
	 */
	public EAttribute getHTTPRequest_DelayUnits() {
		return (EAttribute)httpRequestEClass.getEStructuralFeatures().get(8);
	}

	public EAttribute getHTTPRequest_FirstReceive() {
		return (EAttribute)httpRequestEClass.getEStructuralFeatures().get(9);
	}

	public EAttribute getHTTPRequest_LastReceive() {
		return (EAttribute)httpRequestEClass.getEStructuralFeatures().get(10);
	}

	public EAttribute getHTTPRequest_FirstSent() {
		return (EAttribute)httpRequestEClass.getEStructuralFeatures().get(11);
	}

	public EAttribute getHTTPRequest_LastSent() {
		return (EAttribute)httpRequestEClass.getEStructuralFeatures().get(12);
	}

	/**
	 * First reference of HTTPRequest, index 13 from id 31. It is a required containment of exactly
	 * one HTTPResponse, so the response belongs to and is saved inside its request.
	 */
	public EReference getHTTPRequest_Response() {
		return (EReference)httpRequestEClass.getEStructuralFeatures().get(13);
	}

	/**
	 * The getters are not listed in index order. This one is index 21, id 39, the ninth
	 * createEReference call. It is the only 0..1 reference of HTTPRequest, and its type is the
	 * configuration package's BasicAuthentication, not this package's class of the same name.
	 */
	public EReference getHTTPRequest_Authentication() {
		return (EReference)httpRequestEClass.getEStructuralFeatures().get(21);
	}

	/**
	 * Index 22, id 40: a required containment typed CBListElementProxy from the behavior package.
	 * It is distinct from serverConnectionProxy at index 15, which is typed by this package's
	 * ServerConnectionProxy.
	 */
	public EReference getHTTPRequest_ConnectionProxy() {
		return (EReference)httpRequestEClass.getEStructuralFeatures().get(22);
	}

	/**
	 * Index 23, id 41. Here timeoutValue is a contained CBTime reference, while HTTPOptions has a
	 * long attribute of the same name. Each getter returns a different feature object.
	 */
	public EReference getHTTPRequest_TimeoutValue() {
		return (EReference)httpRequestEClass.getEStructuralFeatures().get(23);
	}

	/**
	 * An attribute created between the reference calls (id 42). Because the order of creation, not
	 * the kind of feature, sets the index, it sits at 24 and the getter casts to EAttribute. It is
	 * a required boolean defaulting to false.
	 */
	public EAttribute getHTTPRequest_UseSubstitutedURLForStats() {
		return (EAttribute)httpRequestEClass.getEStructuralFeatures().get(24);
	}

	/**
	 * Index 25, id 43, typed HeaderFrameFlags from the Frames subpackage. This cross-package type
	 * is one reason Frames must finish createPackageContents before this package initializes.
	 */
	public EReference getHTTPRequest_Http2HeaderFlags() {
		return (EReference)httpRequestEClass.getEStructuralFeatures().get(25);
	}

	/**
	 * Index 26, id 44: the matching containment typed PostFrameFlags from the Frames subpackage.
	 */
	public EReference getHTTPRequest_Http2PostFlags() {
		return (EReference)httpRequestEClass.getEStructuralFeatures().get(26);
	}

	/**
	 * Index 27, id 45, the last feature of HTTPRequest. HTTPMultiRequest, whose only supertype is
	 * HTTPRequest, numbers its own features from 46, right after this one.
	 */
	public EAttribute getHTTPRequest_Pushed() {
		return (EAttribute)httpRequestEClass.getEStructuralFeatures().get(27);
	}

	/**
	 * Index 16, id 34: a required containment of one ServerConnection, so a request owns the
	 * connection description it created.
	 */
	public EReference getHTTPRequest_ServerConnectionCreated() {
		return (EReference)httpRequestEClass.getEStructuralFeatures().get(16);
	}

	/**
	 * Index 17, id 35: contains one HTTPRequestData. That class has no features of its own and
	 * gets LTAnnotation and HTTPBlock content from its supertypes.
	 */
	public EReference getHTTPRequest_Data2() {
		return (EReference)httpRequestEClass.getEStructuralFeatures().get(17);
	}

	/**
	 * Index 18, id 36: contains one HTTPPostData. That object in turn must hold at least one
	 * HTTPPostDataChunk.
	 */
	public EReference getHTTPRequest_HttpPostData() {
		return (EReference)httpRequestEClass.getEStructuralFeatures().get(18);
	}

	/**
	 * Index 19, id 37: contains one HTTPClientDelay. The delay's own delayTime is not contained;
	 * it is a proxy-resolving reference.
	 */
	public EReference getHTTPRequest_ClientDelay() {
		return (EReference)httpRequestEClass.getEStructuralFeatures().get(19);
	}

	/**
	 * Index 20, id 38. It is the only non-containment reference of HTTPRequest. It resolves
	 * proxies, so it can point at a ConnectionRecord kept in another object tree, or another
	 * resource, which is loaded when first accessed.
	 */
	public EReference getHTTPRequest_Connection() {
		return (EReference)httpRequestEClass.getEStructuralFeatures().get(20);
	}

	/**
	 * Index 14, id 32: an unbounded, ordered containment list of HTTPRequestHeader. Upper bound -1
	 * means many, with a lower bound of 0.
	 */
	public EReference getHTTPRequest_Headers() {
		return (EReference)httpRequestEClass.getEStructuralFeatures().get(14);
	}

	/**
	 * Index 15, id 33: a required containment of one ServerConnectionProxy.
	 */
	public EReference getHTTPRequest_ServerConnectionProxy() {
		return (EReference)httpRequestEClass.getEStructuralFeatures().get(15);
	}

	/**
	 * HTTPResponse features were created with ids 7 to 16, so each local index below is the id
	 * minus 7, covering indices 0 to 9.
	 */
	public EClass getHTTPResponse() {
		return httpResponseEClass;
	}

	/**
	 * responseVersion, reasonPhrase and content are optional strings defaulting to the empty
	 * string, at indices 0, 2 and 3.
	 */
	public EAttribute getHTTPResponse_ResponseVersion() {
		return (EAttribute)httpResponseEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * statusCode is an EInt with no default literal, so an unset response reports the int data
	 * type's default.
	 */
	public EAttribute getHTTPResponse_StatusCode() {
		return (EAttribute)httpResponseEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getHTTPResponse_ReasonPhrase() {
		return (EAttribute)httpResponseEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getHTTPResponse_Content() {
		return (EAttribute)httpResponseEClass.getEStructuralFeatures().get(3);
	}

	/**
	 * responseSize is an ELong at index 4 from id 11, also without a default literal.
	 */
	public EAttribute getHTTPResponse_ResponseSize() {
		return (EAttribute)httpResponseEClass.getEStructuralFeatures().get(4);
	}

	public EAttribute getHTTPResponse_Charset() {
		return (EAttribute)httpResponseEClass.getEStructuralFeatures().get(5);
	}

	/**
	 * Index 6, id 13: the first reference, after the six attributes. It is an unbounded ordered
	 * containment of HTTPResponseHeader.
	 */
	public EReference getHTTPResponse_Headers() {
		return (EReference)httpResponseEClass.getEStructuralFeatures().get(6);
	}

	/**
	 * Index 7, id 14: an optional containment of the vp subpackage's VPResponseSize. The
	 * returnCodeVP at index 8 works the same way with VPReturnCode.
	 */
	public EReference getHTTPResponse_ResponseSizeVP() {
		return (EReference)httpResponseEClass.getEStructuralFeatures().get(7);
	}

	public EReference getHTTPResponse_ReturnCodeVP() {
		return (EReference)httpResponseEClass.getEStructuralFeatures().get(8);
	}

	/**
	 * Index 9, id 16: a required, unordered containment of one HTTPResponseContent.
	 */
	public EReference getHTTPResponse_ContentData() {
		return (EReference)httpResponseEClass.getEStructuralFeatures().get(9);
	}

	/**
	 * ServerConnection features carry ids 7 to 17, so each local index is the id minus 7, from 0
	 * to 10.
	 */
	public EClass getServerConnection() {
		return serverConnectionEClass;
	}

	/**
	 * host is an optional string defaulting to the empty string.
	 */
	public EAttribute getServerConnection_Host() {
		return (EAttribute)serverConnectionEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * port is an EInt whose default literal "80" is converted to the int 80 for new connections.
	 */
	public EAttribute getServerConnection_Port() {
		return (EAttribute)serverConnectionEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * ordinal is an EInt with no default literal. The connectStart, connectOpen and connectClose
	 * longs that follow also have none.
	 */
	public EAttribute getServerConnection_Ordinal() {
		return (EAttribute)serverConnectionEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getServerConnection_ConnectStart() {
		return (EAttribute)serverConnectionEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getServerConnection_ConnectOpen() {
		return (EAttribute)serverConnectionEClass.getEStructuralFeatures().get(4);
	}

	public EAttribute getServerConnection_ConnectClose() {
		return (EAttribute)serverConnectionEClass.getEStructuralFeatures().get(5);
	}

	/**
	 * Index 6, id 13: an optional containment of one SSL, the first of the three references.
	 */
	public EReference getServerConnection_Ssl() {
		return (EReference)serverConnectionEClass.getEStructuralFeatures().get(6);
	}

	/**
	 * Index 7, id 14, typed by this package's ConnectionAuthentication. NTLM and Kerberos list
	 * that class as their supertype, so either may be stored here.
	 */
	public EReference getServerConnection_Authentication() {
		return (EReference)serverConnectionEClass.getEStructuralFeatures().get(7);
	}

	/**
	 * Index 8, id 15: an optional containment of one Proxy, which can carry its own authentication
	 * objects.
	 */
	public EReference getServerConnection_Proxy() {
		return (EReference)serverConnectionEClass.getEStructuralFeatures().get(8);
	}

	/**
	 * Index 9, id 16: an attribute created after the three references. It is a required boolean
	 * defaulting to false, as is searchForKeepAliveConn at index 10.
	 */
	public EAttribute getServerConnection_KeepAliveAcrossTests() {
		return (EAttribute)serverConnectionEClass.getEStructuralFeatures().get(9);
	}

	public EAttribute getServerConnection_SearchForKeepAliveConn() {
		return (EAttribute)serverConnectionEClass.getEStructuralFeatures().get(10);
	}

	/**
	 * HTTPHeader is initialized as abstract, so the factory does not instantiate it directly.
	 * HTTPRequestHeader and HTTPResponseHeader extend it, declare no features of their own, and
	 * each reach value through it.
	 */
	public EClass getHTTPHeader() {
		return httpHeaderEClass;
	}

	/**
	 * Index 0 from id 5; value is the single own feature of HTTPHeader and defaults to the empty
	 * string.
	 */
	public EAttribute getHTTPHeader_Value() {
		return (EAttribute)httpHeaderEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * HTTPResponseContent has no own features; its supertypes are LTAnnotation and HTTPBlock.
	 */
	public EClass getHTTPResponseContent() {
		return httpResponseContentEClass;
	}

	/**
	 * HTTPPage features carry ids 9 to 14, so each local index is the id minus 9.
	 */
	public EClass getHTTPPage() {
		return httpPageEClass;
	}

	public EAttribute getHTTPPage_Title() {
		return (EAttribute)httpPageEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * thinkTime is an ELong with no default literal. thinkTimeUnits, at index 2, is an EInt
	 * defaulting to 0.
	 */
	public EAttribute getHTTPPage_ThinkTime() {
		return (EAttribute)httpPageEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getHTTPPage_ThinkTimeUnits() {
		return (EAttribute)httpPageEClass.getEStructuralFeatures().get(2);
	}

	/**
	 * recordedTitle is kept apart from title. Both default to the empty string.
	 */
	public EAttribute getHTTPPage_RecordedTitle() {
		return (EAttribute)httpPageEClass.getEStructuralFeatures().get(3);
	}

	/**
	 * Index 4, id 13: a required containment of one HTTPRequestProxy, whose supertype is the
	 * lttest package's ProxyElement.
	 */
	public EReference getHTTPPage_PrimaryRequestProxy() {
		return (EReference)httpPageEClass.getEStructuralFeatures().get(4);
	}

	/**
	 * Index 5, id 14: an optional containment of the vp subpackage's VPPageTitle.
	 */
	public EReference getHTTPPage_TitleVP() {
		return (EReference)httpPageEClass.getEStructuralFeatures().get(5);
	}

	public EClass getHTTPRequestHeader() {
		return httpRequestHeaderEClass;
	}

	public EClass getHTTPResponseHeader() {
		return httpResponseHeaderEClass;
	}

	/**
	 * SSL owns two attributes, ids 5 and 6, at local indices 0 and 1.
	 */
	public EClass getSSL() {
		return sslEClass;
	}

	/**
	 * Typed EString, not the CypherSuite EEnum. The value is required and its default is the
	 * literal text "SSL_RSA_WITH_RC4_128_MD5", taken as a plain string.
	 */
	public EAttribute getSSL_CypherSuite() {
		return (EAttribute)sslEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * Typed by the SSLProtocol EEnum with a null default literal. EMF then uses the enum's first
	 * literal as the default, which is SS_LV3_LITERAL, the first one added in
	 * initializePackageContents.
	 */
	public EAttribute getSSL_Protocol() {
		return (EAttribute)sslEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * BasicAuthentication attributes realm, userId and password carry ids 7, 8 and 9, at indices 0
	 * to 2. All are optional strings defaulting to the empty string.
	 */
	public EClass getBasicAuthentication() {
		return basicAuthenticationEClass;
	}

	public EAttribute getBasicAuthentication_Realm() {
		return (EAttribute)basicAuthenticationEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getBasicAuthentication_UserId() {
		return (EAttribute)basicAuthenticationEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getBasicAuthentication_Password() {
		return (EAttribute)basicAuthenticationEClass.getEStructuralFeatures().get(2);
	}

	/**
	 * A concrete class with no own features. It exists as the shared supertype of NTLM and
	 * Kerberos and as the type of the authentication references of ServerConnection and Proxy.
	 */
	public EClass getConnectionAuthentication() {
		return connectionAuthenticationEClass;
	}

	/**
	 * Proxy features carry ids 7 to 11, at local indices 0 to 4.
	 */
	public EClass getProxy() {
		return proxyEClass;
	}

	public EAttribute getProxy_ProxyHost() {
		return (EAttribute)proxyEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getProxy_ProxyPort() {
		return (EAttribute)proxyEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * Index 2, id 9, typed ProxyType. Its default literal "HTTP" is converted against that EEnum,
	 * which has the single literal HTTP_LITERAL.
	 */
	public EAttribute getProxy_ProxyType() {
		return (EAttribute)proxyEClass.getEStructuralFeatures().get(2);
	}

	/**
	 * A Proxy may contain two separate optional authentication objects: this
	 * ConnectionAuthentication at index 3 and a BasicAuthentication at index 4.
	 */
	public EReference getProxy_Authentication() {
		return (EReference)proxyEClass.getEStructuralFeatures().get(3);
	}

	public EReference getProxy_BasicAuthentication() {
		return (EReference)proxyEClass.getEStructuralFeatures().get(4);
	}

	/**
	 * HTTPRequestData has no own features; its supertypes are LTAnnotation and HTTPBlock.
	 */
	public EClass getHTTPRequestData() {
		return httpRequestDataEClass;
	}

	public EClass getHTTPPostData() {
		return httpPostDataEClass;
	}

	/**
	 * The only feature of HTTPPostData, index 0 from id 5. Bounds of 1 to -1 require at least one
	 * HTTPPostDataChunk, and the list is flagged unordered.
	 */
	public EReference getHTTPPostData_HttpPostDataChunk() {
		return (EReference)httpPostDataEClass.getEStructuralFeatures().get(0);
	}

	public EClass getHTTPPostDataChunk() {
		return httpPostDataChunkEClass;
	}

	/**
	 * HTTPClientDelay features carry ids 5 to 8, at local indices 0 to 3.
	 */
	public EClass getHTTPClientDelay() {
		return httpClientDelayEClass;
	}

	/**
	 * isFCR is a required boolean defaulting to false.
	 */
	public EAttribute getHTTPClientDelay_IsFCR() {
		return (EAttribute)httpClientDelayEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * dependReqGUID is a required string with no default. The modeled getRequestFromGUID operation
	 * returns an HTTPRequest for this class.
	 */
	public EAttribute getHTTPClientDelay_DependReqGUID() {
		return (EAttribute)httpClientDelayEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * Index 2, id 7. Unlike HTTPRequest's contained timeoutValue, this CBTime reference is not a
	 * containment and resolves proxies, so the time object belongs to some other container.
	 */
	public EReference getHTTPClientDelay_DelayTime() {
		return (EReference)httpClientDelayEClass.getEStructuralFeatures().get(2);
	}

	/**
	 * Index 3, id 8, created after the reference. Typed HttpClientDelayType with no default
	 * literal, it defaults to the enum's first literal, FCS.
	 */
	public EAttribute getHTTPClientDelay_DelayType() {
		return (EAttribute)httpClientDelayEClass.getEStructuralFeatures().get(3);
	}

	/**
	 * NTLM features carry ids 7 to 13, at local indices 0 to 6; all seven are string attributes.
	 */
	public EClass getNTLM() {
		return ntlmEClass;
	}

	/**
	 * The negotiate and authenticate names, and the password, are optional strings that default to
	 * the empty string.
	 */
	public EAttribute getNTLM_NegotiateDomainName() {
		return (EAttribute)ntlmEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getNTLM_NegotiateHostName() {
		return (EAttribute)ntlmEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getNTLM_AuthenticateDomainName() {
		return (EAttribute)ntlmEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getNTLM_AuthenticateHostName() {
		return (EAttribute)ntlmEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getNTLM_AuthenticateUserName() {
		return (EAttribute)ntlmEClass.getEStructuralFeatures().get(4);
	}

	public EAttribute getNTLM_AuthenticatePassword() {
		return (EAttribute)ntlmEClass.getEStructuralFeatures().get(5);
	}

	/**
	 * Index 6, id 13. charset defaults to "UTF-16LE" and is initialized as not changeable, unlike
	 * every other attribute in this package.
	 */
	public EAttribute getNTLM_Charset() {
		return (EAttribute)ntlmEClass.getEStructuralFeatures().get(6);
	}

	public EClass getKerberos() {
		return kerberosEClass;
	}

	/**
	 * keys is the only feature of Kerberos, index 0 from id 7, an optional string defaulting to
	 * the empty string.
	 */
	public EAttribute getKerberos_Keys() {
		return (EAttribute)kerberosEClass.getEStructuralFeatures().get(0);
	}

	public EClass getHTTPRequestProxy() {
		return httpRequestProxyEClass;
	}

	/**
	 * HTTPOptions holds only attributes, ids 5 to 13, at local indices 0 to 8. Its supertypes are
	 * the lttest package's Option and CBAssetMigration.
	 */
	public EClass getHTTPOptions() {
		return httpOptionsEClass;
	}

	/**
	 * Typed TimeoutAction, whose default literal "CONTINUE" is converted against that EEnum's
	 * literals.
	 */
	public EAttribute getHTTPOptions_TimeoutAction() {
		return (EAttribute)httpOptionsEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * An ELong defaulting to 240000. The separate timeoutUnits EInt at index 2 defaults to 0.
	 */
	public EAttribute getHTTPOptions_TimeoutValue() {
		return (EAttribute)httpOptionsEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getHTTPOptions_TimeoutUnits() {
		return (EAttribute)httpOptionsEClass.getEStructuralFeatures().get(2);
	}

	/**
	 * clearCookieCache and clearPageCache are required booleans defaulting to true. The other
	 * HTTPOptions booleans default to false.
	 */
	public EAttribute getHTTPOptions_ClearCookieCache() {
		return (EAttribute)httpOptionsEClass.getEStructuralFeatures().get(3);
	}

	/**
	 * delayScale is a required EInt defaulting to 100.
	 */
	public EAttribute getHTTPOptions_DelayScale() {
		return (EAttribute)httpOptionsEClass.getEStructuralFeatures().get(4);
	}

	public EAttribute getHTTPOptions_IsNewClientDelay() {
		return (EAttribute)httpOptionsEClass.getEStructuralFeatures().get(5);
	}

	public EAttribute getHTTPOptions_DisableCacheEmulation() {
		return (EAttribute)httpOptionsEClass.getEStructuralFeatures().get(6);
	}

	public EAttribute getHTTPOptions_ClearPageCache() {
		return (EAttribute)httpOptionsEClass.getEStructuralFeatures().get(7);
	}

	public EAttribute getHTTPOptions_RemoveDelayFromResponseTime() {
		return (EAttribute)httpOptionsEClass.getEStructuralFeatures().get(8);
	}

	/**
	 * HTTPEntrustAuthentication features carry ids 9 to 16, at local indices 0 to 7. Every
	 * attribute is required.
	 */
	public EClass getHTTPEntrustAuthentication() {
		return httpEntrustAuthenticationEClass;
	}

	/**
	 * Typed EpfType with no default literal, so the default is the first literal, LOCAL_EPF.
	 */
	public EAttribute getHTTPEntrustAuthentication_EpfType() {
		return (EAttribute)httpEntrustAuthenticationEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getHTTPEntrustAuthentication_EpfUserName() {
		return (EAttribute)httpEntrustAuthenticationEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getHTTPEntrustAuthentication_EpfPassword() {
		return (EAttribute)httpEntrustAuthenticationEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getHTTPEntrustAuthentication_EpfServer() {
		return (EAttribute)httpEntrustAuthenticationEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getHTTPEntrustAuthentication_EpfServerPort() {
		return (EAttribute)httpEntrustAuthenticationEClass.getEStructuralFeatures().get(4);
	}

	public EAttribute getHTTPEntrustAuthentication_EpfPath() {
		return (EAttribute)httpEntrustAuthenticationEClass.getEStructuralFeatures().get(5);
	}

	/**
	 * epfVersion is the only attribute of this class given a default literal, the string "8.0".
	 */
	public EAttribute getHTTPEntrustAuthentication_EpfVersion() {
		return (EAttribute)httpEntrustAuthenticationEClass.getEStructuralFeatures().get(6);
	}

	/**
	 * Index 7, id 16: an optional, non-containment reference to the common package's
	 * DigitalCertificate that resolves proxies.
	 */
	public EReference getHTTPEntrustAuthentication_EpfCertificate() {
		return (EReference)httpEntrustAuthenticationEClass.getEStructuralFeatures().get(7);
	}

	/**
	 * HTTPMultiRequest inherits all 28 HTTPRequest features. Its own four carry ids 46 to 49 but
	 * sit at local indices 0 to 3.
	 */
	public EClass getHTTPMultiRequest() {
		return httpMultiRequestEClass;
	}

	/**
	 * numberParallelConnections and numberRequests are required EInts with no default literal.
	 */
	public EAttribute getHTTPMultiRequest_NumberParallelConnections() {
		return (EAttribute)httpMultiRequestEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getHTTPMultiRequest_NumberRequests() {
		return (EAttribute)httpMultiRequestEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * rateTime is a required ELong defaulting to 0.
	 */
	public EAttribute getHTTPMultiRequest_RateTime() {
		return (EAttribute)httpMultiRequestEClass.getEStructuralFeatures().get(2);
	}

	/**
	 * Typed by the same HttpClientDelayType EEnum as HTTPClientDelay.delayType, and likewise
	 * defaults to its first literal, FCS.
	 */
	public EAttribute getHTTPMultiRequest_RateType() {
		return (EAttribute)httpMultiRequestEClass.getEStructuralFeatures().get(3);
	}

	/**
	 * ServerConnectionProxy has no own features; its only supertype is the lttest package's
	 * ProxyElement.
	 */
	public EClass getServerConnectionProxy() {
		return serverConnectionProxyEClass;
	}

	/**
	 * HTTPBlock has no own features. It extends LTBlock and is a supertype of most classes here,
	 * which reach LTBlock's features through it.
	 */
	public EClass getHTTPBlock() {
		return httpBlockEClass;
	}

	/**
	 * Enum getters return the cached EEnum fields, which are null until createPackageContents and
	 * have no literals until initializePackageContents.
	 */
	public EEnum getByteEncoding() {
		return byteEncodingEEnum;
	}

	public EEnum getTimeoutAction() {
		return timeoutActionEEnum;
	}

	public EEnum getEpfType() {
		return epfTypeEEnum;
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

	public EEnum getHttpClientDelayType() {
		return httpClientDelayTypeEEnum;
	}

	/**
	 * Casts the factory passed to the constructor back to HttpFactory.
	 */
	public HttpFactory getHttpFactory() {
		return (HttpFactory)getEFactoryInstance();
	}

	/**
	 * Per-instance flag that makes createPackageContents run its body at most once, even though
	 * init and possibly other packages call it.
	 */
	private boolean isCreated = false;

	/**
	 * Creates every classifier and feature with its numeric id, without names or types. The number
	 * passed to createEClass or createEEnum is the classifier id and matches its position among
	 * the package's classifiers: 0 to 23 for classes, 24 to 30 for enums. The number passed to
	 * createEAttribute or createEReference is the feature id within the class, counting inherited
	 * features first. The order of the calls fixes the local index the feature getters use, so
	 * reordering them requires updating the get(n) calls.
	 */
	public void createPackageContents() {
		if (isCreated) return;
		isCreated = true;

		// HTTPRequest's ids start at 18 because the features it takes from its supertypes come
		// first in its full feature list. Its 28 own features then run from 18 to 45.
		httpRequestEClass = createEClass(0);
		createEAttribute(httpRequestEClass, 18);
		createEAttribute(httpRequestEClass, 19);
		createEAttribute(httpRequestEClass, 20);
		createEAttribute(httpRequestEClass, 21);
		createEAttribute(httpRequestEClass, 22);
		createEAttribute(httpRequestEClass, 23);
		createEAttribute(httpRequestEClass, 24);
		createEAttribute(httpRequestEClass, 25);
		createEAttribute(httpRequestEClass, 26);
		createEAttribute(httpRequestEClass, 27);
		createEAttribute(httpRequestEClass, 28);
		createEAttribute(httpRequestEClass, 29);
		createEAttribute(httpRequestEClass, 30);
		// References 31 to 41 become local indices 13 to 23, matching getHTTPRequest_Response at
		// 13 through getHTTPRequest_TimeoutValue at 23.
		createEReference(httpRequestEClass, 31);
		createEReference(httpRequestEClass, 32);
		createEReference(httpRequestEClass, 33);
		createEReference(httpRequestEClass, 34);
		createEReference(httpRequestEClass, 35);
		createEReference(httpRequestEClass, 36);
		createEReference(httpRequestEClass, 37);
		createEReference(httpRequestEClass, 38);
		createEReference(httpRequestEClass, 39);
		createEReference(httpRequestEClass, 40);
		createEReference(httpRequestEClass, 41);
		// An attribute between reference calls. It takes local index 24, and its getter must cast
		// to EAttribute although its neighbours are EReferences.
		createEAttribute(httpRequestEClass, 42);
		createEReference(httpRequestEClass, 43);
		createEReference(httpRequestEClass, 44);
		createEAttribute(httpRequestEClass, 45);

		// HTTPBlock is created second even though many classes use it as a supertype. Supertypes
		// are attached only in the next phase, so creation order among classes does not matter,
		// only the ids.
		httpBlockEClass = createEClass(1);

		// HTTPResponse features carry ids 7 to 16: six attributes, then four references.
		httpResponseEClass = createEClass(2);
		createEAttribute(httpResponseEClass, 7);
		createEAttribute(httpResponseEClass, 8);
		createEAttribute(httpResponseEClass, 9);
		createEAttribute(httpResponseEClass, 10);
		createEAttribute(httpResponseEClass, 11);
		createEAttribute(httpResponseEClass, 12);
		createEReference(httpResponseEClass, 13);
		createEReference(httpResponseEClass, 14);
		createEReference(httpResponseEClass, 15);
		createEReference(httpResponseEClass, 16);

		// HTTPResponseHeader (id 3) is created before its supertype HTTPHeader (id 4). This is
		// allowed for the same reason, since supertypes are wired later.
		httpResponseHeaderEClass = createEClass(3);

		httpHeaderEClass = createEClass(4);
		createEAttribute(httpHeaderEClass, 5);

		httpResponseContentEClass = createEClass(5);

		httpRequestHeaderEClass = createEClass(6);

		serverConnectionProxyEClass = createEClass(7);

		// ServerConnection ids 7 to 17. Two attributes, 16 and 17, follow its three references and
		// land at local indices 9 and 10.
		serverConnectionEClass = createEClass(8);
		createEAttribute(serverConnectionEClass, 7);
		createEAttribute(serverConnectionEClass, 8);
		createEAttribute(serverConnectionEClass, 9);
		createEAttribute(serverConnectionEClass, 10);
		createEAttribute(serverConnectionEClass, 11);
		createEAttribute(serverConnectionEClass, 12);
		createEReference(serverConnectionEClass, 13);
		createEReference(serverConnectionEClass, 14);
		createEReference(serverConnectionEClass, 15);
		createEAttribute(serverConnectionEClass, 16);
		createEAttribute(serverConnectionEClass, 17);

		sslEClass = createEClass(9);
		createEAttribute(sslEClass, 5);
		createEAttribute(sslEClass, 6);

		connectionAuthenticationEClass = createEClass(10);

		proxyEClass = createEClass(11);
		createEAttribute(proxyEClass, 7);
		createEAttribute(proxyEClass, 8);
		createEAttribute(proxyEClass, 9);
		createEReference(proxyEClass, 10);
		createEReference(proxyEClass, 11);

		// BasicAuthentication starts at 7, the same as NTLM and Kerberos, whose supertype
		// ConnectionAuthentication lists the same three supertypes as BasicAuthentication does
		// directly.
		basicAuthenticationEClass = createEClass(12);
		createEAttribute(basicAuthenticationEClass, 7);
		createEAttribute(basicAuthenticationEClass, 8);
		createEAttribute(basicAuthenticationEClass, 9);

		httpRequestDataEClass = createEClass(13);

		httpPostDataEClass = createEClass(14);
		createEReference(httpPostDataEClass, 5);

		httpPostDataChunkEClass = createEClass(15);

		httpClientDelayEClass = createEClass(16);
		createEAttribute(httpClientDelayEClass, 5);
		createEAttribute(httpClientDelayEClass, 6);
		createEReference(httpClientDelayEClass, 7);
		createEAttribute(httpClientDelayEClass, 8);

		httpPageEClass = createEClass(17);
		createEAttribute(httpPageEClass, 9);
		createEAttribute(httpPageEClass, 10);
		createEAttribute(httpPageEClass, 11);
		createEAttribute(httpPageEClass, 12);
		createEReference(httpPageEClass, 13);
		createEReference(httpPageEClass, 14);

		httpRequestProxyEClass = createEClass(18);

		ntlmEClass = createEClass(19);
		createEAttribute(ntlmEClass, 7);
		createEAttribute(ntlmEClass, 8);
		createEAttribute(ntlmEClass, 9);
		createEAttribute(ntlmEClass, 10);
		createEAttribute(ntlmEClass, 11);
		createEAttribute(ntlmEClass, 12);
		createEAttribute(ntlmEClass, 13);

		kerberosEClass = createEClass(20);
		createEAttribute(kerberosEClass, 7);

		httpOptionsEClass = createEClass(21);
		createEAttribute(httpOptionsEClass, 5);
		createEAttribute(httpOptionsEClass, 6);
		createEAttribute(httpOptionsEClass, 7);
		createEAttribute(httpOptionsEClass, 8);
		createEAttribute(httpOptionsEClass, 9);
		createEAttribute(httpOptionsEClass, 10);
		createEAttribute(httpOptionsEClass, 11);
		createEAttribute(httpOptionsEClass, 12);
		createEAttribute(httpOptionsEClass, 13);

		httpEntrustAuthenticationEClass = createEClass(22);
		createEAttribute(httpEntrustAuthenticationEClass, 9);
		createEAttribute(httpEntrustAuthenticationEClass, 10);
		createEAttribute(httpEntrustAuthenticationEClass, 11);
		createEAttribute(httpEntrustAuthenticationEClass, 12);
		createEAttribute(httpEntrustAuthenticationEClass, 13);
		createEAttribute(httpEntrustAuthenticationEClass, 14);
		createEAttribute(httpEntrustAuthenticationEClass, 15);
		createEReference(httpEntrustAuthenticationEClass, 16);

		httpMultiRequestEClass = createEClass(23);
		// HTTPMultiRequest's only supertype is HTTPRequest, whose last feature has id 45. Its own
		// ids therefore continue at 46, and 45 + 4 gives its last id, 49.
		createEAttribute(httpMultiRequestEClass, 46);
		createEAttribute(httpMultiRequestEClass, 47);
		createEAttribute(httpMultiRequestEClass, 48);
		createEAttribute(httpMultiRequestEClass, 49);

		// Enum classifier ids continue from 24 after the 24 classes. The order differs from the
		// field declarations; only the ids must line up with classifier positions.
		sslProtocolEEnum = createEEnum(24);
		proxyTypeEEnum = createEEnum(25);
		httpClientDelayTypeEEnum = createEEnum(26);
		cypherSuiteEEnum = createEEnum(27);
		byteEncodingEEnum = createEEnum(28);
		timeoutActionEEnum = createEEnum(29);
		epfTypeEEnum = createEEnum(30);
	}

	/**
	 * Per-instance flag that makes initializePackageContents run its body at most once.
	 */
	private boolean isInitialized = false;

	/**
	 * Phase two of construction. It names the package, links subpackages, attaches supertypes, and
	 * gives every class, feature, operation and enum its name, type, bounds, default and flags. It
	 * finishes by creating the package's resource. It assumes createPackageContents has already
	 * run on this package and on every package it reads from.
	 */
	public void initializePackageContents() {
		if (isInitialized) return;
		isInitialized = true;

		// Name, namespace prefix and namespace URI are set here, not in the constructor alone, so
		// the registered package reports them as metadata.
		setName("http");
		setNsPrefix("com.ibm.rational.test.lt.models.behavior.http");
		setNsURI("http:///com/ibm/rational/test/lt/models/behavior/http.ecore");

		// Other packages are found by namespace URI. init forces some of them to load, and the
		// rest must already be registered. A missing entry yields null, and the first getter call
		// on it would throw NullPointerException.
		VpPackage theVpPackage = (VpPackage)EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/behavior/http/vp.ecore");

		ConnectionOptionsPackage theConnectionOptionsPackage = (ConnectionOptionsPackage)EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/behavior/http/http2/ConnectionOptions.ecore");
		FramesPackage theFramesPackage = (FramesPackage)EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/behavior/http/http2/Frames.ecore");
		ErrorsPackage theErrorsPackage = (ErrorsPackage)EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/behavior/http/errors.ecore");
		CommonPackage theCommonPackage = (CommonPackage)EPackage.Registry.INSTANCE.getEPackage("http:///LTBehaviorModel/behavior/common.ecore");
		CbdataPackage theCbdataPackage = (CbdataPackage)EPackage.Registry.INSTANCE.getEPackage("http:///CommonModelBehavior/behavior/cbdata.ecore");
		BehaviorPackage theBehaviorPackage = (BehaviorPackage)EPackage.Registry.INSTANCE.getEPackage("com.ibm.rational.test.common.models.behavior");
		ConfigurationPackage theConfigurationPackage = (ConfigurationPackage)EPackage.Registry.INSTANCE.getEPackage("http:///CommonModelBehavior/behavior/configuration.ecore");
		VpsPackage theVpsPackage = (VpsPackage)EPackage.Registry.INSTANCE.getEPackage("http:///LTBehaviorModel/behavior/vps.ecore");
		LttestPackage theLttestPackage = (LttestPackage)EPackage.Registry.INSTANCE.getEPackage("http:///LTBehaviorModel/behavior/lttest.ecore");

		// Adding the four subpackages to eSubpackages nests them under this package, so each
		// reports this package as its super package.
		getESubpackages().add(theVpPackage);
		getESubpackages().add(theConnectionOptionsPackage);
		getESubpackages().add(theFramesPackage);
		getESubpackages().add(theErrorsPackage);

		// Supertype order matters. A class's full feature list is built by walking its supertypes
		// in list order, so reordering or adding a supertype would shift the inherited feature
		// count that the ids in createPackageContents rely on.
		httpRequestEClass.getESuperTypes().add(this.getHTTPBlock());
		httpRequestEClass.getESuperTypes().add(theCommonPackage.getLTDependency());
		httpRequestEClass.getESuperTypes().add(theCommonPackage.getLTArmEnabled());
		httpRequestEClass.getESuperTypes().add(theCbdataPackage.getDataSourceHost());
		httpRequestEClass.getESuperTypes().add(theCbdataPackage.getSubstituterHost());
		httpRequestEClass.getESuperTypes().add(theBehaviorPackage.getCBAssetMigration());
		httpRequestEClass.getESuperTypes().add(theCommonPackage.getLTElementModifier());
		httpRequestEClass.getESuperTypes().add(theConfigurationPackage.getIConnectionElement());
		httpRequestEClass.getESuperTypes().add(theBehaviorPackage.getIExportElement());
		httpRequestEClass.getESuperTypes().add(theCbdataPackage.getICustomProcessorParticipant());
		httpRequestEClass.getESuperTypes().add(theBehaviorPackage.getCBListElement());
		// HTTPBlock's own supertype is the common package's LTBlock, so every class that lists
		// HTTPBlock also inherits LTBlock's features.
		httpBlockEClass.getESuperTypes().add(theCommonPackage.getLTBlock());
		httpResponseEClass.getESuperTypes().add(this.getHTTPBlock());
		httpResponseEClass.getESuperTypes().add(theCbdataPackage.getDataSourceHost());
		httpResponseEClass.getESuperTypes().add(theVpsPackage.getVPContentHost());
		httpResponseHeaderEClass.getESuperTypes().add(this.getHTTPHeader());
		httpHeaderEClass.getESuperTypes().add(this.getHTTPBlock());
		httpResponseContentEClass.getESuperTypes().add(theCommonPackage.getLTAnnotation());
		httpResponseContentEClass.getESuperTypes().add(this.getHTTPBlock());
		httpRequestHeaderEClass.getESuperTypes().add(this.getHTTPHeader());
		serverConnectionProxyEClass.getESuperTypes().add(theLttestPackage.getProxyElement());
		serverConnectionEClass.getESuperTypes().add(this.getHTTPBlock());
		serverConnectionEClass.getESuperTypes().add(theCbdataPackage.getDataSourceHost());
		serverConnectionEClass.getESuperTypes().add(theCbdataPackage.getSubstituterHost());
		serverConnectionEClass.getESuperTypes().add(theCommonPackage.getLTElementModifier());
		sslEClass.getESuperTypes().add(this.getHTTPBlock());
		connectionAuthenticationEClass.getESuperTypes().add(this.getHTTPBlock());
		connectionAuthenticationEClass.getESuperTypes().add(theCbdataPackage.getDataSourceHost());
		connectionAuthenticationEClass.getESuperTypes().add(theCbdataPackage.getSubstituterHost());
		proxyEClass.getESuperTypes().add(this.getHTTPBlock());
		proxyEClass.getESuperTypes().add(theCbdataPackage.getDataSourceHost());
		proxyEClass.getESuperTypes().add(theCbdataPackage.getSubstituterHost());
		proxyEClass.getESuperTypes().add(theCommonPackage.getLTElementModifier());
		basicAuthenticationEClass.getESuperTypes().add(this.getHTTPBlock());
		basicAuthenticationEClass.getESuperTypes().add(theCbdataPackage.getDataSourceHost());
		basicAuthenticationEClass.getESuperTypes().add(theCbdataPackage.getSubstituterHost());
		httpRequestDataEClass.getESuperTypes().add(theCommonPackage.getLTAnnotation());
		httpRequestDataEClass.getESuperTypes().add(this.getHTTPBlock());
		httpPostDataEClass.getESuperTypes().add(this.getHTTPBlock());
		httpPostDataChunkEClass.getESuperTypes().add(theCommonPackage.getLTAnnotation());
		httpPostDataChunkEClass.getESuperTypes().add(this.getHTTPBlock());
		httpPostDataChunkEClass.getESuperTypes().add(theCbdataPackage.getSubstituterHost());
		httpPostDataChunkEClass.getESuperTypes().add(theCommonPackage.getLTElementModifier());
		httpClientDelayEClass.getESuperTypes().add(this.getHTTPBlock());
		httpPageEClass.getESuperTypes().add(this.getHTTPBlock());
		httpPageEClass.getESuperTypes().add(theCommonPackage.getLTArmEnabled());
		httpPageEClass.getESuperTypes().add(theBehaviorPackage.getCBElementHost());
		httpPageEClass.getESuperTypes().add(theCbdataPackage.getSubstituterHost());
		httpPageEClass.getESuperTypes().add(theBehaviorPackage.getCBAssetMigration());
		httpPageEClass.getESuperTypes().add(theBehaviorPackage.getCBSyncPointHost());
		httpPageEClass.getESuperTypes().add(theBehaviorPackage.getIExportElement());
		httpRequestProxyEClass.getESuperTypes().add(theLttestPackage.getProxyElement());
		// NTLM and Kerberos list only ConnectionAuthentication, and through it inherit HTTPBlock,
		// DataSourceHost and SubstituterHost.
		ntlmEClass.getESuperTypes().add(this.getConnectionAuthentication());
		kerberosEClass.getESuperTypes().add(this.getConnectionAuthentication());
		httpOptionsEClass.getESuperTypes().add(theLttestPackage.getOption());
		httpOptionsEClass.getESuperTypes().add(theBehaviorPackage.getCBAssetMigration());
		httpEntrustAuthenticationEClass.getESuperTypes().add(theCommonPackage.getApplet());
		httpEntrustAuthenticationEClass.getESuperTypes().add(theCbdataPackage.getSubstituterHost());
		httpEntrustAuthenticationEClass.getESuperTypes().add(theCommonPackage.getLTElementModifier());
		// HTTPMultiRequest's single supertype gives it every HTTPRequest feature and operation,
		// including both getDecodedURL forms and isPrimary.
		httpMultiRequestEClass.getESuperTypes().add(this.getHTTPRequest());

		// initEClass gives the class its instance interface, its name and its flags. A
		// non-abstract, non-interface class can be created through the factory.
		initEClass(httpRequestEClass, HTTPRequest.class, "HTTPRequest", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Arguments after the type are the name, the default literal, the lower and upper bounds
		// and the owning Java interface. Then come the transient, volatile, changeable,
		// unsettable, id, unique, derived and ordered flags. method defaults to "GET".
		initEAttribute(getHTTPRequest_Method(), ecorePackage.getEString(), "method", "GET", 0, 1, HTTPRequest.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getHTTPRequest_Data(), ecorePackage.getEString(), "data", "", 1, 1, HTTPRequest.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getHTTPRequest_Uri(), ecorePackage.getEString(), "uri", "", 0, 1, HTTPRequest.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getHTTPRequest_Version(), ecorePackage.getEString(), "version", "1.1", 0, 1, HTTPRequest.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getHTTPRequest_Delay(), ecorePackage.getELong(), "delay", null, 0, 1, HTTPRequest.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getHTTPRequest_Encoded(), ecorePackage.getEBoolean(), "encoded", null, 0, 1, HTTPRequest.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getHTTPRequest_Charset(), ecorePackage.getEString(), "charset", "UTF-8", 0, 1, HTTPRequest.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getHTTPRequest_Referer(), ecorePackage.getEBoolean(), "referer", null, 0, 1, HTTPRequest.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getHTTPRequest_DelayUnits(), ecorePackage.getEInt(), "delayUnits", "0", 0, 1, HTTPRequest.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getHTTPRequest_FirstReceive(), ecorePackage.getELong(), "firstReceive", null, 0, 1, HTTPRequest.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getHTTPRequest_LastReceive(), ecorePackage.getELong(), "lastReceive", null, 0, 1, HTTPRequest.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getHTTPRequest_FirstSent(), ecorePackage.getELong(), "firstSent", null, 0, 1, HTTPRequest.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getHTTPRequest_LastSent(), ecorePackage.getELong(), "lastSent", null, 0, 1, HTTPRequest.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		// initEReference takes the type, then an opposite (null here, so the link is one-way),
		// then name, default, bounds, owning interface and flags. Its flags add composite and
		// resolve-proxies between changeable and unsettable. Containments in this package do not
		// resolve proxies.
		initEReference(getHTTPRequest_Response(), this.getHTTPResponse(), null, "response", null, 1, 1, HTTPRequest.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getHTTPRequest_Headers(), this.getHTTPRequestHeader(), null, "headers", null, 0, -1, HTTPRequest.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getHTTPRequest_ServerConnectionProxy(), this.getServerConnectionProxy(), null, "serverConnectionProxy", null, 1, 1, HTTPRequest.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getHTTPRequest_ServerConnectionCreated(), this.getServerConnection(), null, "serverConnectionCreated", null, 1, 1, HTTPRequest.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getHTTPRequest_Data2(), this.getHTTPRequestData(), null, "data2", null, 1, 1, HTTPRequest.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getHTTPRequest_HttpPostData(), this.getHTTPPostData(), null, "httpPostData", null, 1, 1, HTTPRequest.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getHTTPRequest_ClientDelay(), this.getHTTPClientDelay(), null, "clientDelay", null, 1, 1, HTTPRequest.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// connection is the one HTTPRequest reference with composite off and proxy resolving on.
		// Without resolution, a cross-resource target would stay an unresolved proxy when read.
		initEReference(getHTTPRequest_Connection(), theConfigurationPackage.getConnectionRecord(), null, "connection", null, 1, 1, HTTPRequest.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getHTTPRequest_Authentication(), theConfigurationPackage.getBasicAuthentication(), null, "authentication", null, 0, 1, HTTPRequest.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getHTTPRequest_ConnectionProxy(), theBehaviorPackage.getCBListElementProxy(), null, "connectionProxy", null, 1, 1, HTTPRequest.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getHTTPRequest_TimeoutValue(), theBehaviorPackage.getCBTime(), null, "timeoutValue", null, 1, 1, HTTPRequest.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getHTTPRequest_UseSubstitutedURLForStats(), ecorePackage.getEBoolean(), "useSubstitutedURLForStats", "false", 1, 1, HTTPRequest.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getHTTPRequest_Http2HeaderFlags(), theFramesPackage.getHeaderFrameFlags(), null, "http2HeaderFlags", null, 1, 1, HTTPRequest.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getHTTPRequest_Http2PostFlags(), theFramesPackage.getPostFrameFlags(), null, "http2PostFlags", null, 1, 1, HTTPRequest.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getHTTPRequest_Pushed(), ecorePackage.getEBoolean(), "pushed", "false", 1, 1, HTTPRequest.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

		// Two operations share the name getDecodedURL and differ by parameter list. This form
		// takes no parameter; the form below takes a required string named part. Both return a
		// required string.
		addEOperation(httpRequestEClass, ecorePackage.getEString(), "getDecodedURL", 1, 1, IS_UNIQUE, !IS_ORDERED);

		EOperation op = addEOperation(httpRequestEClass, ecorePackage.getEString(), "getDecodedURL", 1, 1, IS_UNIQUE, !IS_ORDERED);
		addEParameter(op, ecorePackage.getEString(), "part", 1, 1, IS_UNIQUE, !IS_ORDERED);

		// isPrimary is a modeled operation returning a required boolean. The metadata records only
		// its signature.
		addEOperation(httpRequestEClass, ecorePackage.getEBoolean(), "isPrimary", 1, 1, IS_UNIQUE, !IS_ORDERED);

		initEClass(httpBlockEClass, HTTPBlock.class, "HTTPBlock", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(httpResponseEClass, HTTPResponse.class, "HTTPResponse", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getHTTPResponse_ResponseVersion(), ecorePackage.getEString(), "responseVersion", "", 0, 1, HTTPResponse.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getHTTPResponse_StatusCode(), ecorePackage.getEInt(), "statusCode", null, 0, 1, HTTPResponse.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getHTTPResponse_ReasonPhrase(), ecorePackage.getEString(), "reasonPhrase", "", 0, 1, HTTPResponse.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getHTTPResponse_Content(), ecorePackage.getEString(), "content", "", 0, 1, HTTPResponse.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getHTTPResponse_ResponseSize(), ecorePackage.getELong(), "responseSize", null, 0, 1, HTTPResponse.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getHTTPResponse_Charset(), ecorePackage.getEString(), "charset", "UTF-8", 0, 1, HTTPResponse.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getHTTPResponse_Headers(), this.getHTTPResponseHeader(), null, "headers", null, 0, -1, HTTPResponse.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getHTTPResponse_ResponseSizeVP(), theVpPackage.getVPResponseSize(), null, "responseSizeVP", null, 0, 1, HTTPResponse.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getHTTPResponse_ReturnCodeVP(), theVpPackage.getVPReturnCode(), null, "returnCodeVP", null, 0, 1, HTTPResponse.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getHTTPResponse_ContentData(), this.getHTTPResponseContent(), null, "contentData", null, 1, 1, HTTPResponse.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

		initEClass(httpResponseHeaderEClass, HTTPResponseHeader.class, "HTTPResponseHeader", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		// The only class in this package initialized as abstract.
		initEClass(httpHeaderEClass, HTTPHeader.class, "HTTPHeader", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getHTTPHeader_Value(), ecorePackage.getEString(), "value", "", 0, 1, HTTPHeader.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

		initEClass(httpResponseContentEClass, HTTPResponseContent.class, "HTTPResponseContent", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(httpRequestHeaderEClass, HTTPRequestHeader.class, "HTTPRequestHeader", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(serverConnectionProxyEClass, ServerConnectionProxy.class, "ServerConnectionProxy", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(serverConnectionEClass, ServerConnection.class, "ServerConnection", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getServerConnection_Host(), ecorePackage.getEString(), "host", "", 0, 1, ServerConnection.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getServerConnection_Port(), ecorePackage.getEInt(), "port", "80", 0, 1, ServerConnection.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getServerConnection_Ordinal(), ecorePackage.getEInt(), "ordinal", null, 0, 1, ServerConnection.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getServerConnection_ConnectStart(), ecorePackage.getELong(), "connectStart", null, 0, 1, ServerConnection.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getServerConnection_ConnectOpen(), ecorePackage.getELong(), "connectOpen", null, 0, 1, ServerConnection.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getServerConnection_ConnectClose(), ecorePackage.getELong(), "connectClose", null, 0, 1, ServerConnection.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getServerConnection_Ssl(), this.getSSL(), null, "ssl", null, 0, 1, ServerConnection.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getServerConnection_Authentication(), this.getConnectionAuthentication(), null, "authentication", null, 0, 1, ServerConnection.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getServerConnection_Proxy(), this.getProxy(), null, "proxy", null, 0, 1, ServerConnection.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// keepAliveAcrossTests and searchForKeepAliveConn are required booleans defaulting to
		// false.
		initEAttribute(getServerConnection_KeepAliveAcrossTests(), ecorePackage.getEBoolean(), "keepAliveAcrossTests", "false", 1, 1, ServerConnection.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getServerConnection_SearchForKeepAliveConn(), ecorePackage.getEBoolean(), "searchForKeepAliveConn", "false", 1, 1, ServerConnection.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

		initEClass(sslEClass, SSL.class, "SSL", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getSSL_CypherSuite(), ecorePackage.getEString(), "cypherSuite", "SSL_RSA_WITH_RC4_128_MD5", 1, 1, SSL.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getSSL_Protocol(), this.getSSLProtocol(), "protocol", null, 0, 1, SSL.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

		initEClass(connectionAuthenticationEClass, ConnectionAuthentication.class, "ConnectionAuthentication", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(proxyEClass, Proxy.class, "Proxy", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getProxy_ProxyHost(), ecorePackage.getEString(), "proxyHost", "", 0, 1, Proxy.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getProxy_ProxyPort(), ecorePackage.getEInt(), "proxyPort", null, 0, 1, Proxy.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		// The default literal "HTTP" must name a ProxyType literal for the conversion to succeed;
		// the enum defines only HTTP_LITERAL.
		initEAttribute(getProxy_ProxyType(), this.getProxyType(), "proxyType", "HTTP", 0, 1, Proxy.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getProxy_Authentication(), this.getConnectionAuthentication(), null, "authentication", null, 0, 1, Proxy.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getProxy_BasicAuthentication(), this.getBasicAuthentication(), null, "basicAuthentication", null, 0, 1, Proxy.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(basicAuthenticationEClass, BasicAuthentication.class, "BasicAuthentication", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getBasicAuthentication_Realm(), ecorePackage.getEString(), "realm", "", 0, 1, BasicAuthentication.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getBasicAuthentication_UserId(), ecorePackage.getEString(), "userId", "", 0, 1, BasicAuthentication.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getBasicAuthentication_Password(), ecorePackage.getEString(), "password", "", 0, 1, BasicAuthentication.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

		initEClass(httpRequestDataEClass, HTTPRequestData.class, "HTTPRequestData", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(httpPostDataEClass, HTTPPostData.class, "HTTPPostData", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Lower bound 1 with upper bound -1 makes at least one chunk mandatory for validation.
		initEReference(getHTTPPostData_HttpPostDataChunk(), this.getHTTPPostDataChunk(), null, "httpPostDataChunk", null, 1, -1, HTTPPostData.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

		initEClass(httpPostDataChunkEClass, HTTPPostDataChunk.class, "HTTPPostDataChunk", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(httpClientDelayEClass, HTTPClientDelay.class, "HTTPClientDelay", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getHTTPClientDelay_IsFCR(), ecorePackage.getEBoolean(), "isFCR", "false", 1, 1, HTTPClientDelay.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getHTTPClientDelay_DependReqGUID(), ecorePackage.getEString(), "dependReqGUID", null, 1, 1, HTTPClientDelay.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		// Composite off and resolve proxies on: the delay points at a CBTime held elsewhere rather
		// than owning it.
		initEReference(getHTTPClientDelay_DelayTime(), theBehaviorPackage.getCBTime(), null, "delayTime", null, 1, 1, HTTPClientDelay.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getHTTPClientDelay_DelayType(), this.getHttpClientDelayType(), "delayType", null, 1, 1, HTTPClientDelay.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

		// A no-parameter operation on HTTPClientDelay whose declared return type is this package's
		// HTTPRequest.
		addEOperation(httpClientDelayEClass, this.getHTTPRequest(), "getRequestFromGUID", 1, 1, IS_UNIQUE, !IS_ORDERED);

		initEClass(httpPageEClass, HTTPPage.class, "HTTPPage", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getHTTPPage_Title(), ecorePackage.getEString(), "title", "", 0, 1, HTTPPage.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getHTTPPage_ThinkTime(), ecorePackage.getELong(), "thinkTime", null, 0, 1, HTTPPage.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getHTTPPage_ThinkTimeUnits(), ecorePackage.getEInt(), "thinkTimeUnits", "0", 0, 1, HTTPPage.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getHTTPPage_RecordedTitle(), ecorePackage.getEString(), "recordedTitle", "", 0, 1, HTTPPage.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEReference(getHTTPPage_PrimaryRequestProxy(), this.getHTTPRequestProxy(), null, "primaryRequestProxy", null, 1, 1, HTTPPage.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getHTTPPage_TitleVP(), theVpPackage.getVPPageTitle(), null, "titleVP", null, 0, 1, HTTPPage.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(httpRequestProxyEClass, HTTPRequestProxy.class, "HTTPRequestProxy", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(ntlmEClass, NTLM.class, "NTLM", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getNTLM_NegotiateDomainName(), ecorePackage.getEString(), "negotiateDomainName", "", 0, 1, NTLM.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getNTLM_NegotiateHostName(), ecorePackage.getEString(), "negotiateHostName", "", 0, 1, NTLM.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getNTLM_AuthenticateDomainName(), ecorePackage.getEString(), "authenticateDomainName", "", 0, 1, NTLM.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getNTLM_AuthenticateHostName(), ecorePackage.getEString(), "authenticateHostName", "", 0, 1, NTLM.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getNTLM_AuthenticateUserName(), ecorePackage.getEString(), "authenticateUserName", "", 0, 1, NTLM.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getNTLM_AuthenticatePassword(), ecorePackage.getEString(), "authenticatePassword", "", 0, 1, NTLM.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		// The false changeable flag leaves charset read-only in the metadata, fixed at "UTF-16LE".
		initEAttribute(getNTLM_Charset(), ecorePackage.getEString(), "charset", "UTF-16LE", 0, 1, NTLM.class, !IS_TRANSIENT, !IS_VOLATILE, !IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

		initEClass(kerberosEClass, Kerberos.class, "Kerberos", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getKerberos_Keys(), ecorePackage.getEString(), "keys", "", 0, 1, Kerberos.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

		initEClass(httpOptionsEClass, HTTPOptions.class, "HTTPOptions", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getHTTPOptions_TimeoutAction(), this.getTimeoutAction(), "timeoutAction", "CONTINUE", 0, 1, HTTPOptions.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		// The long default 240000 applies unless an options object sets its own value.
		initEAttribute(getHTTPOptions_TimeoutValue(), ecorePackage.getELong(), "timeoutValue", "240000", 0, 1, HTTPOptions.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getHTTPOptions_TimeoutUnits(), ecorePackage.getEInt(), "timeoutUnits", "0", 0, 1, HTTPOptions.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getHTTPOptions_ClearCookieCache(), ecorePackage.getEBoolean(), "clearCookieCache", "true", 1, 1, HTTPOptions.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getHTTPOptions_DelayScale(), ecorePackage.getEInt(), "delayScale", "100", 1, 1, HTTPOptions.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getHTTPOptions_IsNewClientDelay(), ecorePackage.getEBoolean(), "isNewClientDelay", "false", 1, 1, HTTPOptions.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getHTTPOptions_DisableCacheEmulation(), ecorePackage.getEBoolean(), "disableCacheEmulation", "false", 1, 1, HTTPOptions.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getHTTPOptions_ClearPageCache(), ecorePackage.getEBoolean(), "clearPageCache", "true", 1, 1, HTTPOptions.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getHTTPOptions_RemoveDelayFromResponseTime(), ecorePackage.getEBoolean(), "removeDelayFromResponseTime", "false", 1, 1, HTTPOptions.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

		initEClass(httpEntrustAuthenticationEClass, HTTPEntrustAuthentication.class, "HTTPEntrustAuthentication", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getHTTPEntrustAuthentication_EpfType(), this.getEpfType(), "epfType", null, 1, 1, HTTPEntrustAuthentication.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getHTTPEntrustAuthentication_EpfUserName(), ecorePackage.getEString(), "epfUserName", null, 1, 1, HTTPEntrustAuthentication.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getHTTPEntrustAuthentication_EpfPassword(), ecorePackage.getEString(), "epfPassword", null, 1, 1, HTTPEntrustAuthentication.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getHTTPEntrustAuthentication_EpfServer(), ecorePackage.getEString(), "epfServer", null, 1, 1, HTTPEntrustAuthentication.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getHTTPEntrustAuthentication_EpfServerPort(), ecorePackage.getEInt(), "epfServerPort", null, 1, 1, HTTPEntrustAuthentication.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getHTTPEntrustAuthentication_EpfPath(), ecorePackage.getEString(), "epfPath", null, 1, 1, HTTPEntrustAuthentication.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getHTTPEntrustAuthentication_EpfVersion(), ecorePackage.getEString(), "epfVersion", "8.0", 1, 1, HTTPEntrustAuthentication.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		// Optional and not contained; the certificate is resolved through a proxy when accessed.
		initEReference(getHTTPEntrustAuthentication_EpfCertificate(), theCommonPackage.getDigitalCertificate(), null, "epfCertificate", null, 0, 1, HTTPEntrustAuthentication.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

		initEClass(httpMultiRequestEClass, HTTPMultiRequest.class, "HTTPMultiRequest", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getHTTPMultiRequest_NumberParallelConnections(), ecorePackage.getEInt(), "numberParallelConnections", null, 1, 1, HTTPMultiRequest.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getHTTPMultiRequest_NumberRequests(), ecorePackage.getEInt(), "numberRequests", null, 1, 1, HTTPMultiRequest.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		initEAttribute(getHTTPMultiRequest_RateTime(), ecorePackage.getELong(), "rateTime", "0", 1, 1, HTTPMultiRequest.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);
		// Reuses HttpClientDelayType, so rateType takes the same four literals as delayType.
		initEAttribute(getHTTPMultiRequest_RateType(), this.getHttpClientDelayType(), "rateType", null, 1, 1, HTTPMultiRequest.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

		// Literal order defines each EEnum's list. The first literal added becomes the default for
		// any attribute of that type without a default literal, which here covers protocol,
		// delayType, rateType and epfType.
		initEEnum(sslProtocolEEnum, SSLProtocol.class, "SSLProtocol");
		addEEnumLiteral(sslProtocolEEnum, SSLProtocol.SS_LV3_LITERAL);
		addEEnumLiteral(sslProtocolEEnum, SSLProtocol.TL_SV1_LITERAL);

		initEEnum(proxyTypeEEnum, ProxyType.class, "ProxyType");
		addEEnumLiteral(proxyTypeEEnum, ProxyType.HTTP_LITERAL);

		initEEnum(httpClientDelayTypeEEnum, HttpClientDelayType.class, "HttpClientDelayType");
		// FCS is added first, so it is the default for HTTPClientDelay.delayType and
		// HTTPMultiRequest.rateType.
		addEEnumLiteral(httpClientDelayTypeEEnum, HttpClientDelayType.FCS);
		addEEnumLiteral(httpClientDelayTypeEEnum, HttpClientDelayType.LCS);
		addEEnumLiteral(httpClientDelayTypeEEnum, HttpClientDelayType.FCR);
		addEEnumLiteral(httpClientDelayTypeEEnum, HttpClientDelayType.LCR);

		initEEnum(cypherSuiteEEnum, CypherSuite.class, "CypherSuite");
		// All literals of the CypherSuite EEnum, added in declaration order. SSL.cypherSuite
		// itself is a string attribute, not of this enum type.
		addEEnumLiteral(cypherSuiteEEnum, CypherSuite.SSL_RSA_WITH_RC4_128_MD5_LITERAL);
		addEEnumLiteral(cypherSuiteEEnum, CypherSuite.SSL_RSA_WITH_NULL_MD5_LITERAL);
		addEEnumLiteral(cypherSuiteEEnum, CypherSuite.SSL_RSA_WITH_NULL_SHA_LITERAL);
		addEEnumLiteral(cypherSuiteEEnum, CypherSuite.SSL_RSA_EXPORT_WITH_RC4_40_MD5_LITERAL);
		addEEnumLiteral(cypherSuiteEEnum, CypherSuite.SSL_RSA_WITH_RC4_128_SHA_LITERAL);
		addEEnumLiteral(cypherSuiteEEnum, CypherSuite.SSL_RSA_EXPORT_WITH_RC2_CBC_40_MD5_LITERAL);
		addEEnumLiteral(cypherSuiteEEnum, CypherSuite.SSL_RSA_EXPORT_WITH_DES40_CBC_SHA_LITERAL);
		addEEnumLiteral(cypherSuiteEEnum, CypherSuite.SSL_RSA_WITH_DES_CBC_SHA_LITERAL);
		addEEnumLiteral(cypherSuiteEEnum, CypherSuite.SSL_RSA_WITH_3DES_EDE_CBC_SHA_LITERAL);
		addEEnumLiteral(cypherSuiteEEnum, CypherSuite.SSL_DHE_DSS_WITH_RC4_128_SHA_LITERAL);
		addEEnumLiteral(cypherSuiteEEnum, CypherSuite.SSL_DHE_DSS_EXPORT_WITH_DES40_CBC_SHA_LITERAL);
		addEEnumLiteral(cypherSuiteEEnum, CypherSuite.SSL_DHE_DSS_WITH_DES_CBC_SHA_LITERAL);
		addEEnumLiteral(cypherSuiteEEnum, CypherSuite.SSL_DHE_DSS_WITH_3DES_EDE_CBC_SHA_LITERAL);
		addEEnumLiteral(cypherSuiteEEnum, CypherSuite.SSL_DHE_RSA_EXPORT_WITH_DES40_CBC_SHA_LITERAL);
		addEEnumLiteral(cypherSuiteEEnum, CypherSuite.SSL_DHE_RSA_WITH_DES_CBC_SHA_LITERAL);
		addEEnumLiteral(cypherSuiteEEnum, CypherSuite.SSL_DHE_RSA_WITH_3DES_EDE_CBC_SHA_LITERAL);
		addEEnumLiteral(cypherSuiteEEnum, CypherSuite.SSL_DH_ANON_EXPORT_WITH_RC4_40_MD5_LITERAL);
		addEEnumLiteral(cypherSuiteEEnum, CypherSuite.SSL_DH_ANON_WITH_RC4_128_MD5_LITERAL);
		addEEnumLiteral(cypherSuiteEEnum, CypherSuite.SSL_DH_ANON_EXPORT_WITH_DES40_CBC_SHA_LITERAL);
		addEEnumLiteral(cypherSuiteEEnum, CypherSuite.SSL_DH_ANON_WITH_DES_CBC_SHA_LITERAL);
		addEEnumLiteral(cypherSuiteEEnum, CypherSuite.SSL_DH_ANON_WITH_3DES_EDE_CBC_SHA_LITERAL);
		addEEnumLiteral(cypherSuiteEEnum, CypherSuite.SSL_RSA_WITH_AES_128_CBC_SHA_LITERAL);
		addEEnumLiteral(cypherSuiteEEnum, CypherSuite.SSL_DHE_DSS_WITH_AES_128_CBC_SHA_LITERAL);
		addEEnumLiteral(cypherSuiteEEnum, CypherSuite.SSL_DHE_RSA_WITH_AES_128_CBC_SHA_LITERAL);
		addEEnumLiteral(cypherSuiteEEnum, CypherSuite.SSL_DH_ANON_WITH_AES_128_CBC_SHA_LITERAL);
		addEEnumLiteral(cypherSuiteEEnum, CypherSuite.SSL_RSA_FIPS_WITH_DES_CBC_SHA_LITERAL);
		addEEnumLiteral(cypherSuiteEEnum, CypherSuite.SSL_RSA_FIPS_WITH_3DES_EDE_CBC_SHA_LITERAL);
		addEEnumLiteral(cypherSuiteEEnum, CypherSuite.SSL_RSA_WITH_AES_256_CBC_SHA_LITERAL);
		addEEnumLiteral(cypherSuiteEEnum, CypherSuite.SSL_DHE_RSA_WITH_AES_256_CBC_SHA_LITERAL);
		addEEnumLiteral(cypherSuiteEEnum, CypherSuite.SSL_DHE_DSS_WITH_AES_256_CBC_SHA_LITERAL);
		addEEnumLiteral(cypherSuiteEEnum, CypherSuite.SSL_DH_ANON_WITH_AES_256_CBC_SHA_LITERAL);

		initEEnum(byteEncodingEEnum, ByteEncoding.class, "ByteEncoding");
		addEEnumLiteral(byteEncodingEEnum, ByteEncoding.FORTY);
		addEEnumLiteral(byteEncodingEEnum, ByteEncoding.ONE_TWENTY_EIGHT);

		initEEnum(timeoutActionEEnum, TimeoutAction.class, "TimeoutAction");
		// CONTINUE_LITERAL comes first among the TimeoutAction literals. HTTPOptions.timeoutAction
		// still states its default explicitly as "CONTINUE".
		addEEnumLiteral(timeoutActionEEnum, TimeoutAction.CONTINUE_LITERAL);
		addEEnumLiteral(timeoutActionEEnum, TimeoutAction.RETRY_PAGE_LOAD_LITERAL);

		initEEnum(epfTypeEEnum, EpfType.class, "EpfType");
		// LOCAL_EPF is added first, so it is the default for HTTPEntrustAuthentication.epfType.
		addEEnumLiteral(epfTypeEEnum, EpfType.LOCAL_EPF);
		addEEnumLiteral(epfTypeEEnum, EpfType.ROAMING_EPF);

		// Creates a resource with the namespace URI and places this package in it, so references
		// to its classifiers from model files are saved with that URI.
		createResource("http:///com/ibm/rational/test/lt/models/behavior/http.ecore");
	}

}
