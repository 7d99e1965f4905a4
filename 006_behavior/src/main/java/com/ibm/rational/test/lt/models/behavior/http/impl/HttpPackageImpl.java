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
import com.ibm.rational.test.lt.models.behavior.http.HTTPRequestHeader;
import com.ibm.rational.test.lt.models.behavior.http.HTTPRequestProxy;
import com.ibm.rational.test.lt.models.behavior.http.HTTPResponse;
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
 * <!-- begin-user-doc -->
 * An implementation of the model <b>Package</b>.
 * <!-- end-user-doc -->
 * @generated
 */
public class HttpPackageImpl extends EPackageImpl implements HttpPackage {
	private EClass					httpRequestEClass		= null;

	private EClass					httpResponseEClass		= null;

	private EClass					serverConnectionEClass	= null;

	private EClass					httpHeaderEClass		= null;

	private EClass					httpPageEClass			= null;

	private EClass					httpRequestHeaderEClass	= null;

	private EClass					httpResponseHeaderEClass	= null;

	private EClass					sslEClass				= null;

	private EClass					basicAuthenticationEClass	= null;

	private EClass					connectionAuthenticationEClass	= null;

	private EClass					proxyEClass				= null;

	private EClass					ntlmEClass	= null;
	private EClass					kerberosEClass	= null;


  private EClass					httpRequestProxyEClass	= null;

	private EClass					httpOptionsEClass		= null;

	private EClass					serverConnectionProxyEClass		= null;

	private EClass					httpBlockEClass			= null;

	private EEnum					byteEncodingEEnum		= null;

	private EEnum					timeoutActionEEnum		= null;

	private EEnum sslProtocolEEnum		= null;

	private EEnum cypherSuiteEEnum		= null;

	private EEnum proxyTypeEEnum		= null;

	private static boolean			isInited				= false;

	private boolean                 isCreated               = false;
	
	private boolean                 isInitialized           = false;

	/**
	 * Creates the package with its namespace URI and the model factory.
	 * Use {@link #init()} to obtain the registered instance.
	 */
	private HttpPackageImpl() {
		super("com.ibm.rational.test.lt.models.behavior.http", HttpFactory.eINSTANCE); //$NON-NLS-1$
	}

	/**
	 * Creates, registers, and initializes the <b>Package</b> for this
	 * model, and for any others upon which it depends.  Simple
	 * dependencies are satisfied by calling this method on all
	 * dependent packages before doing anything else.  This method drives
	 * initialization for interdependent packages directly, in parallel
	 * with this package, itself.
	 * <p>Of this package and its interdependencies, all packages which
	 * have not yet been registered by their URI values are first created
	 * and registered.  The packages are then initialized in two steps:
	 * meta-model objects for all of the packages are created before any
	 * are initialized, since one package's meta-model objects may refer to
	 * those of another.
	 * <p>Invocation of this method will not affect any packages that have
	 * already been initialized.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ibm.rational.test.lt.models.behavior.http.HttpPackage#eNS_URI
	 * @see com.ibm.rational.test.lt.models.behavior.http.impl.HttpPackageImpl#init()
	 * @generated
	 */
	public static HttpPackage init() {
		if (isInited)
			return (HttpPackage) EPackage.Registry.INSTANCE.get("com.ibm.rational.test.lt.models.behavior.http"); //$NON-NLS-1$

		// Obtain or create and register package
		HttpPackageImpl theHttpPackage = (HttpPackageImpl) (EPackage.Registry.INSTANCE
				.get("com.ibm.rational.test.lt.models.behavior.http") instanceof HttpPackageImpl ? EPackage.Registry.INSTANCE //$NON-NLS-1$
						.get("com.ibm.rational.test.lt.models.behavior.http") : new HttpPackageImpl()); //$NON-NLS-1$

		isInited = true;

		// Obtain or create and register interdependencies
		VpPackageImpl theVpPackage = (VpPackageImpl) (EPackage.Registry.INSTANCE.get("com.ibm.rational.test.lt.models.behavior.http.vp") instanceof EPackage //$NON-NLS-1$
				? EPackage.Registry.INSTANCE.get("com.ibm.rational.test.lt.models.behavior.http.vp") //$NON-NLS-1$
				: VpPackage.eINSTANCE);
		LttestPackageImpl theLttestPackage = (LttestPackageImpl) (EPackage.Registry.INSTANCE
				.get("com.ibm.rational.test.lt.models.behavior.lttest") instanceof EPackage //$NON-NLS-1$
						? EPackage.Registry.INSTANCE.get("com.ibm.rational.test.lt.models.behavior.lttest") //$NON-NLS-1$
						: LttestPackage.eINSTANCE);
		DataPackageImpl theDataPackage = (DataPackageImpl) (EPackage.Registry.INSTANCE
				.get("com.ibm.rational.test.lt.models.behavior.data") instanceof EPackage //$NON-NLS-1$
						? EPackage.Registry.INSTANCE.get("com.ibm.rational.test.lt.models.behavior.data") //$NON-NLS-1$
						: DataPackage.eINSTANCE);
		CommonPackageImpl theCommonPackage = (CommonPackageImpl) (EPackage.Registry.INSTANCE
				.get("com.ibm.rational.test.lt.models.behavior.common") instanceof EPackage //$NON-NLS-1$
						? EPackage.Registry.INSTANCE.get("com.ibm.rational.test.lt.models.behavior.common") //$NON-NLS-1$
						: CommonPackage.eINSTANCE);
		VpsPackageImpl theVPSPackage = (VpsPackageImpl) (EPackage.Registry.INSTANCE
				.get("com.ibm.rational.test.lt.models.behavior.vps") instanceof EPackage //$NON-NLS-1$
						? EPackage.Registry.INSTANCE.get("com.ibm.rational.test.lt.models.behavior.vps") //$NON-NLS-1$
						: VpsPackage.eINSTANCE);
		BehaviorPackageImpl theBehaviorPackage = (BehaviorPackageImpl) (EPackage.Registry.INSTANCE
				.get("com.ibm.rational.test.common.models.behavior") instanceof EPackage //$NON-NLS-1$
						? EPackage.Registry.INSTANCE.get("com.ibm.rational.test.common.models.behavior") //$NON-NLS-1$
						: BehaviorPackage.eINSTANCE);

		// Create package meta-data objects
		theHttpPackage.createPackageContents();
		theVpPackage.createPackageContents();
		theLttestPackage.createPackageContents();
		theDataPackage.createPackageContents();
		theCommonPackage.createPackageContents();
		theVPSPackage.createPackageContents();
		theBehaviorPackage.createPackageContents();

		// Initialize created meta-data
		theHttpPackage.initializePackageContents();
		theVpPackage.initializePackageContents();
		theLttestPackage.initializePackageContents();
		theDataPackage.initializePackageContents();
		theCommonPackage.initializePackageContents();
		theVPSPackage.initializePackageContents();
		theBehaviorPackage.initializePackageContents();

		return theHttpPackage;
	}

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.behavior.http.HTTPRequest <em>HTTP Request</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>HTTP Request</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.http.HTTPRequest
	 * @generated
	 */
	public EClass getHTTPRequest() {
		return httpRequestEClass;
	}

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.http.HTTPRequest#getMethod <em>Method</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Method</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.http.HTTPRequest#getMethod()
	 * @see #getHTTPRequest()
	 * @generated
	 */
	public EAttribute getHTTPRequest_Method() {
		return (EAttribute) httpRequestEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.http.HTTPRequest#getData <em>Data</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Data</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.http.HTTPRequest#getData()
	 * @see #getHTTPRequest()
	 * @generated
	 */
	public EAttribute getHTTPRequest_Data() {
		return (EAttribute) httpRequestEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.http.HTTPRequest#getUri <em>Uri</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Uri</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.http.HTTPRequest#getUri()
	 * @see #getHTTPRequest()
	 * @generated
	 */
	public EAttribute getHTTPRequest_Uri() {
		return (EAttribute) httpRequestEClass.getEStructuralFeatures().get(2);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.http.HTTPRequest#getVersion <em>Version</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Version</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.http.HTTPRequest#getVersion()
	 * @see #getHTTPRequest()
	 * @generated
	 */
	public EAttribute getHTTPRequest_Version() {
		return (EAttribute) httpRequestEClass.getEStructuralFeatures().get(3);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.http.HTTPRequest#getDelay <em>Delay</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Delay</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.http.HTTPRequest#getDelay()
	 * @see #getHTTPRequest()
	 * @generated
	 */
	public EAttribute getHTTPRequest_Delay() {
		return (EAttribute) httpRequestEClass.getEStructuralFeatures().get(4);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.http.HTTPRequest#isPrimary <em>Primary</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Primary</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.http.HTTPRequest#isPrimary()
	 * @see #getHTTPRequest()
	 * @generated
	 */
	public EAttribute getHTTPRequest_Primary() {
		return (EAttribute) httpRequestEClass.getEStructuralFeatures().get(5);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.http.HTTPRequest#isEncoded <em>Encoded</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Encoded</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.http.HTTPRequest#isEncoded()
	 * @see #getHTTPRequest()
	 * @generated
	 */
	public EAttribute getHTTPRequest_Encoded() {
		return (EAttribute) httpRequestEClass.getEStructuralFeatures().get(6);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.http.HTTPRequest#getCharset <em>Charset</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Charset</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.http.HTTPRequest#getCharset()
	 * @see #getHTTPRequest()
	 * @generated
	 */
	public EAttribute getHTTPRequest_Charset() {
		return (EAttribute) httpRequestEClass.getEStructuralFeatures().get(7);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.http.HTTPRequest#isReferer <em>Referer</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Referer</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.http.HTTPRequest#isReferer()
	 * @see #getHTTPRequest()
	 * @generated
	 */
	public EAttribute getHTTPRequest_Referer() {
		return (EAttribute) httpRequestEClass.getEStructuralFeatures().get(8);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.http.HTTPRequest#getDelayUnits <em>Delay Units</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Delay Units</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.http.HTTPRequest#getDelayUnits()
	 * @see #getHTTPRequest()
	 * @generated
	 */
	public EAttribute getHTTPRequest_DelayUnits() {
		return (EAttribute) httpRequestEClass.getEStructuralFeatures().get(9);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.http.HTTPRequest#getFirstReceive <em>First Receive</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>First Receive</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.http.HTTPRequest#getFirstReceive()
	 * @see #getHTTPRequest()
	 * @generated
	 */
	public EAttribute getHTTPRequest_FirstReceive() {
		return (EAttribute) httpRequestEClass.getEStructuralFeatures().get(10);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.http.HTTPRequest#getLastReceive <em>Last Receive</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Last Receive</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.http.HTTPRequest#getLastReceive()
	 * @see #getHTTPRequest()
	 * @generated
	 */
	public EAttribute getHTTPRequest_LastReceive() {
		return (EAttribute) httpRequestEClass.getEStructuralFeatures().get(11);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.http.HTTPRequest#getFirstSent <em>First Sent</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>First Sent</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.http.HTTPRequest#getFirstSent()
	 * @see #getHTTPRequest()
	 * @generated
	 */
	public EAttribute getHTTPRequest_FirstSent() {
		return (EAttribute) httpRequestEClass.getEStructuralFeatures().get(12);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.http.HTTPRequest#getLastSent <em>Last Sent</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Last Sent</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.http.HTTPRequest#getLastSent()
	 * @see #getHTTPRequest()
	 * @generated
	 */
	public EAttribute getHTTPRequest_LastSent() {
		return (EAttribute) httpRequestEClass.getEStructuralFeatures().get(13);
	}

	/**
	 * Returns the meta object for the containment reference '{@link com.ibm.rational.test.lt.models.behavior.http.HTTPRequest#getResponse <em>Response</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the containment reference '<em>Response</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.http.HTTPRequest#getResponse()
	 * @see #getHTTPRequest()
	 * @generated
	 */
	public EReference getHTTPRequest_Response() {
		return (EReference) httpRequestEClass.getEStructuralFeatures().get(14);
	}

	/**
	 * Returns the meta object for the containment reference '{@link com.ibm.rational.test.lt.models.behavior.http.HTTPRequest#getAuthentication <em>Authentication</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the containment reference '<em>Authentication</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.http.HTTPRequest#getAuthentication()
	 * @see #getHTTPRequest()
	 * @generated
	 */
	public EReference getHTTPRequest_Authentication() {
		return (EReference) httpRequestEClass.getEStructuralFeatures().get(15);
	}

	/**
	 * Returns the meta object for the containment reference '{@link com.ibm.rational.test.lt.models.behavior.http.HTTPRequest#getServerConnectionCreated <em>Server Connection Created</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the containment reference '<em>Server Connection Created</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.http.HTTPRequest#getServerConnectionCreated()
	 * @see #getHTTPRequest()
	 * @generated
	 */
	public EReference getHTTPRequest_ServerConnectionCreated() {
		return (EReference) httpRequestEClass.getEStructuralFeatures().get(19);
	}

	/**
	 * Returns the meta object for the containment reference list '{@link com.ibm.rational.test.lt.models.behavior.http.HTTPRequest#getHeaders <em>Headers</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the containment reference list '<em>Headers</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.http.HTTPRequest#getHeaders()
	 * @see #getHTTPRequest()
	 * @generated
	 */
	public EReference getHTTPRequest_Headers() {
		return (EReference) httpRequestEClass.getEStructuralFeatures().get(16);
	}

	/**
	 * Returns the meta object for the containment reference '{@link com.ibm.rational.test.lt.models.behavior.http.HTTPRequest#getProxyAuthentication <em>Proxy Authentication</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the containment reference '<em>Proxy Authentication</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.http.HTTPRequest#getProxyAuthentication()
	 * @see #getHTTPRequest()
	 * @generated
	 */
	public EReference getHTTPRequest_ProxyAuthentication() {
		return (EReference) httpRequestEClass.getEStructuralFeatures().get(17);
	}

	/**
	 * Returns the meta object for the containment reference '{@link com.ibm.rational.test.lt.models.behavior.http.HTTPRequest#getServerConnectionProxy <em>Server Connection Proxy</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the containment reference '<em>Server Connection Proxy</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.http.HTTPRequest#getServerConnectionProxy()
	 * @see #getHTTPRequest()
	 * @generated
	 */
	public EReference getHTTPRequest_ServerConnectionProxy() {
		return (EReference) httpRequestEClass.getEStructuralFeatures().get(18);
	}

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.behavior.http.HTTPResponse <em>HTTP Response</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>HTTP Response</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.http.HTTPResponse
	 * @generated
	 */
	public EClass getHTTPResponse() {
		return httpResponseEClass;
	}

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.http.HTTPResponse#getResponseVersion <em>Response Version</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Response Version</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.http.HTTPResponse#getResponseVersion()
	 * @see #getHTTPResponse()
	 * @generated
	 */
	public EAttribute getHTTPResponse_ResponseVersion() {
		return (EAttribute) httpResponseEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.http.HTTPResponse#getStatusCode <em>Status Code</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Status Code</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.http.HTTPResponse#getStatusCode()
	 * @see #getHTTPResponse()
	 * @generated
	 */
	public EAttribute getHTTPResponse_StatusCode() {
		return (EAttribute) httpResponseEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.http.HTTPResponse#getReasonPhrase <em>Reason Phrase</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Reason Phrase</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.http.HTTPResponse#getReasonPhrase()
	 * @see #getHTTPResponse()
	 * @generated
	 */
	public EAttribute getHTTPResponse_ReasonPhrase() {
		return (EAttribute) httpResponseEClass.getEStructuralFeatures().get(2);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.http.HTTPResponse#getContent <em>Content</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Content</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.http.HTTPResponse#getContent()
	 * @see #getHTTPResponse()
	 * @generated
	 */
	public EAttribute getHTTPResponse_Content() {
		return (EAttribute) httpResponseEClass.getEStructuralFeatures().get(3);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.http.HTTPResponse#getResponseSize <em>Response Size</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Response Size</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.http.HTTPResponse#getResponseSize()
	 * @see #getHTTPResponse()
	 * @generated
	 */
	public EAttribute getHTTPResponse_ResponseSize() {
		return (EAttribute) httpResponseEClass.getEStructuralFeatures().get(4);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.http.HTTPResponse#getCharset <em>Charset</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Charset</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.http.HTTPResponse#getCharset()
	 * @see #getHTTPResponse()
	 * @generated
	 */
	public EAttribute getHTTPResponse_Charset() {
		return (EAttribute) httpResponseEClass.getEStructuralFeatures().get(5);
	}

	/**
	 * Returns the meta object for the containment reference list '{@link com.ibm.rational.test.lt.models.behavior.http.HTTPResponse#getHeaders <em>Headers</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the containment reference list '<em>Headers</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.http.HTTPResponse#getHeaders()
	 * @see #getHTTPResponse()
	 * @generated
	 */
	public EReference getHTTPResponse_Headers() {
		return (EReference) httpResponseEClass.getEStructuralFeatures().get(6);
	}

	/**
	 * Returns the meta object for the containment reference '{@link com.ibm.rational.test.lt.models.behavior.http.HTTPResponse#getResponseSizeVP <em>Response Size VP</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the containment reference '<em>Response Size VP</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.http.HTTPResponse#getResponseSizeVP()
	 * @see #getHTTPResponse()
	 * @generated
	 */
	public EReference getHTTPResponse_ResponseSizeVP() {
		return (EReference) httpResponseEClass.getEStructuralFeatures().get(7);
	}

	/**
	 * Returns the meta object for the containment reference '{@link com.ibm.rational.test.lt.models.behavior.http.HTTPResponse#getReturnCodeVP <em>Return Code VP</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the containment reference '<em>Return Code VP</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.http.HTTPResponse#getReturnCodeVP()
	 * @see #getHTTPResponse()
	 * @generated
	 */
	public EReference getHTTPResponse_ReturnCodeVP() {
		return (EReference) httpResponseEClass.getEStructuralFeatures().get(8);
	}

	/**
	 * Returns the meta object for the containment reference '{@link com.ibm.rational.test.lt.models.behavior.http.HTTPResponse#getContentVP <em>Content VP</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the containment reference '<em>Content VP</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.http.HTTPResponse#getContentVP()
	 * @see #getHTTPResponse()
	 * @generated
	 */
	public EReference getHTTPResponse_ContentVP() {
		return (EReference) httpResponseEClass.getEStructuralFeatures().get(9);
	}

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.behavior.http.ServerConnection <em>Server Connection</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Server Connection</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.http.ServerConnection
	 * @generated
	 */
	public EClass getServerConnection() {
		return serverConnectionEClass;
	}

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.http.ServerConnection#getHost <em>Host</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Host</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.http.ServerConnection#getHost()
	 * @see #getServerConnection()
	 * @generated
	 */
	public EAttribute getServerConnection_Host() {
		return (EAttribute) serverConnectionEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.http.ServerConnection#getPort <em>Port</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Port</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.http.ServerConnection#getPort()
	 * @see #getServerConnection()
	 * @generated
	 */
	public EAttribute getServerConnection_Port() {
		return (EAttribute) serverConnectionEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.http.ServerConnection#getOrdinal <em>Ordinal</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Ordinal</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.http.ServerConnection#getOrdinal()
	 * @see #getServerConnection()
	 * @generated
	 */
	public EAttribute getServerConnection_Ordinal() {
		return (EAttribute) serverConnectionEClass.getEStructuralFeatures().get(2);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.http.ServerConnection#getConnectStart <em>Connect Start</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Connect Start</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.http.ServerConnection#getConnectStart()
	 * @see #getServerConnection()
	 * @generated
	 */
	public EAttribute getServerConnection_ConnectStart() {
		return (EAttribute) serverConnectionEClass.getEStructuralFeatures().get(3);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.http.ServerConnection#getConnectOpen <em>Connect Open</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Connect Open</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.http.ServerConnection#getConnectOpen()
	 * @see #getServerConnection()
	 * @generated
	 */
	public EAttribute getServerConnection_ConnectOpen() {
		return (EAttribute) serverConnectionEClass.getEStructuralFeatures().get(4);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.http.ServerConnection#getConnectClose <em>Connect Close</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Connect Close</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.http.ServerConnection#getConnectClose()
	 * @see #getServerConnection()
	 * @generated
	 */
	public EAttribute getServerConnection_ConnectClose() {
		return (EAttribute) serverConnectionEClass.getEStructuralFeatures().get(5);
	}

	/**
	 * Returns the meta object for the containment reference '{@link com.ibm.rational.test.lt.models.behavior.http.ServerConnection#getSsl <em>Ssl</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the containment reference '<em>Ssl</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.http.ServerConnection#getSsl()
	 * @see #getServerConnection()
	 * @generated
	 */
	public EReference getServerConnection_Ssl() {
		return (EReference) serverConnectionEClass.getEStructuralFeatures().get(6);
	}

	/**
	 * Returns the meta object for the containment reference '{@link com.ibm.rational.test.lt.models.behavior.http.ServerConnection#getAuthentication <em>Authentication</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the containment reference '<em>Authentication</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.http.ServerConnection#getAuthentication()
	 * @see #getServerConnection()
	 * @generated
	 */
	public EReference getServerConnection_Authentication() {
		return (EReference) serverConnectionEClass.getEStructuralFeatures().get(7);
	}

	/**
	 * Returns the meta object for the containment reference '{@link com.ibm.rational.test.lt.models.behavior.http.ServerConnection#getProxy <em>Proxy</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the containment reference '<em>Proxy</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.http.ServerConnection#getProxy()
	 * @see #getServerConnection()
	 * @generated
	 */
	public EReference getServerConnection_Proxy() {
		return (EReference) serverConnectionEClass.getEStructuralFeatures().get(8);
	}

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.behavior.http.HTTPHeader <em>HTTP Header</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>HTTP Header</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.http.HTTPHeader
	 * @generated
	 */
	public EClass getHTTPHeader() {
		return httpHeaderEClass;
	}

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.http.HTTPHeader#getValue <em>Value</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Value</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.http.HTTPHeader#getValue()
	 * @see #getHTTPHeader()
	 * @generated
	 */
	public EAttribute getHTTPHeader_Value() {
		return (EAttribute) httpHeaderEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.behavior.http.HTTPPage <em>HTTP Page</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>HTTP Page</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.http.HTTPPage
	 * @generated
	 */
	public EClass getHTTPPage() {
		return httpPageEClass;
	}

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.http.HTTPPage#getTitle <em>Title</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Title</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.http.HTTPPage#getTitle()
	 * @see #getHTTPPage()
	 * @generated
	 */
	public EAttribute getHTTPPage_Title() {
		return (EAttribute) httpPageEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.http.HTTPPage#getThinkTime <em>Think Time</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Think Time</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.http.HTTPPage#getThinkTime()
	 * @see #getHTTPPage()
	 * @generated
	 */
	public EAttribute getHTTPPage_ThinkTime() {
		return (EAttribute) httpPageEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.http.HTTPPage#getThinkTimeUnits <em>Think Time Units</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Think Time Units</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.http.HTTPPage#getThinkTimeUnits()
	 * @see #getHTTPPage()
	 * @generated
	 */
	public EAttribute getHTTPPage_ThinkTimeUnits() {
		return (EAttribute) httpPageEClass.getEStructuralFeatures().get(2);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.http.HTTPPage#getRecordedTitle <em>Recorded Title</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Recorded Title</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.http.HTTPPage#getRecordedTitle()
	 * @see #getHTTPPage()
	 * @generated
	 */
	public EAttribute getHTTPPage_RecordedTitle() {
		return (EAttribute) httpPageEClass.getEStructuralFeatures().get(3);
	}

	/**
	 * Returns the meta object for the containment reference list '{@link com.ibm.rational.test.lt.models.behavior.http.HTTPPage#getElements <em>Elements</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the containment reference list '<em>Elements</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.http.HTTPPage#getElements()
	 * @see #getHTTPPage()
	 * @generated
	 */
	public EReference getHTTPPage_Elements() {
		return (EReference) httpPageEClass.getEStructuralFeatures().get(4);
	}

	/**
	 * Returns the meta object for the containment reference '{@link com.ibm.rational.test.lt.models.behavior.http.HTTPPage#getPrimaryRequestProxy <em>Primary Request Proxy</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the containment reference '<em>Primary Request Proxy</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.http.HTTPPage#getPrimaryRequestProxy()
	 * @see #getHTTPPage()
	 * @generated
	 */
	public EReference getHTTPPage_PrimaryRequestProxy() {
		return (EReference) httpPageEClass.getEStructuralFeatures().get(5);
	}

	/**
	 * Returns the meta object for the containment reference '{@link com.ibm.rational.test.lt.models.behavior.http.HTTPPage#getTitleVP <em>Title VP</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the containment reference '<em>Title VP</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.http.HTTPPage#getTitleVP()
	 * @see #getHTTPPage()
	 * @generated
	 */
	public EReference getHTTPPage_TitleVP() {
		return (EReference) httpPageEClass.getEStructuralFeatures().get(6);
	}

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.behavior.http.HTTPRequestHeader <em>HTTP Request Header</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>HTTP Request Header</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.http.HTTPRequestHeader
	 * @generated
	 */
	public EClass getHTTPRequestHeader() {
		return httpRequestHeaderEClass;
	}

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.behavior.http.HTTPResponseHeader <em>HTTP Response Header</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>HTTP Response Header</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.http.HTTPResponseHeader
	 * @generated
	 */
	public EClass getHTTPResponseHeader() {
		return httpResponseHeaderEClass;
	}

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.behavior.http.SSL <em>SSL</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>SSL</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.http.SSL
	 * @generated
	 */
	public EClass getSSL() {
		return sslEClass;
	}

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.http.SSL#getCypherSuite <em>Cypher Suite</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Cypher Suite</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.http.SSL#getCypherSuite()
	 * @see #getSSL()
	 * @generated
	 */
	public EAttribute getSSL_CypherSuite() {
		return (EAttribute) sslEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.http.SSL#getProtocol <em>Protocol</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Protocol</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.http.SSL#getProtocol()
	 * @see #getSSL()
	 * @generated
	 */
	public EAttribute getSSL_Protocol() {
		return (EAttribute) sslEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.behavior.http.BasicAuthentication <em>Basic Authentication</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Basic Authentication</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.http.BasicAuthentication
	 * @generated
	 */
	public EClass getBasicAuthentication() {
		return basicAuthenticationEClass;
	}

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.http.BasicAuthentication#getRealm <em>Realm</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Realm</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.http.BasicAuthentication#getRealm()
	 * @see #getBasicAuthentication()
	 * @generated
	 */
	public EAttribute getBasicAuthentication_Realm() {
		return (EAttribute) basicAuthenticationEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.http.BasicAuthentication#getUserId <em>User Id</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>User Id</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.http.BasicAuthentication#getUserId()
	 * @see #getBasicAuthentication()
	 * @generated
	 */
	public EAttribute getBasicAuthentication_UserId() {
		return (EAttribute) basicAuthenticationEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.http.BasicAuthentication#getPassword <em>Password</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Password</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.http.BasicAuthentication#getPassword()
	 * @see #getBasicAuthentication()
	 * @generated
	 */
	public EAttribute getBasicAuthentication_Password() {
		return (EAttribute) basicAuthenticationEClass.getEStructuralFeatures().get(2);
	}

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.behavior.http.ConnectionAuthentication <em>Connection Authentication</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Connection Authentication</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.http.ConnectionAuthentication
	 * @generated
	 */
	public EClass getConnectionAuthentication() {
		return connectionAuthenticationEClass;
	}

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.http.ConnectionAuthentication#getKeys <em>Keys</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Keys</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.http.ConnectionAuthentication#getKeys()
	 * @see #getConnectionAuthentication()
	 * @generated
	 */
	public EAttribute getConnectionAuthentication_Keys() {
		return (EAttribute) connectionAuthenticationEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.behavior.http.Proxy <em>Proxy</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Proxy</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.http.Proxy
	 * @generated
	 */
	public EClass getProxy() {
		return proxyEClass;
	}

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.http.Proxy#getProxyHost <em>Proxy Host</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Proxy Host</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.http.Proxy#getProxyHost()
	 * @see #getProxy()
	 * @generated
	 */
	public EAttribute getProxy_ProxyHost() {
		return (EAttribute) proxyEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.http.Proxy#getProxyPort <em>Proxy Port</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Proxy Port</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.http.Proxy#getProxyPort()
	 * @see #getProxy()
	 * @generated
	 */
	public EAttribute getProxy_ProxyPort() {
		return (EAttribute) proxyEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.http.Proxy#getProxyType <em>Proxy Type</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Proxy Type</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.http.Proxy#getProxyType()
	 * @see #getProxy()
	 * @generated
	 */
	public EAttribute getProxy_ProxyType() {
		return (EAttribute) proxyEClass.getEStructuralFeatures().get(2);
	}

	/**
	 * Returns the meta object for the containment reference '{@link com.ibm.rational.test.lt.models.behavior.http.Proxy#getAuthentication <em>Authentication</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the containment reference '<em>Authentication</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.http.Proxy#getAuthentication()
	 * @see #getProxy()
	 * @generated
	 */
	public EReference getProxy_Authentication() {
		return (EReference) proxyEClass.getEStructuralFeatures().get(3);
	}

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.behavior.http.NTLM <em>NTLM</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>NTLM</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.http.NTLM
	 * @generated
	 */
	public EClass getNTLM() {
		return ntlmEClass;
	}

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.http.NTLM#getNegotiateDomainName <em>Negotiate Domain Name</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Negotiate Domain Name</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.http.NTLM#getNegotiateDomainName()
	 * @see #getNTLM()
	 * @generated
	 */
	public EAttribute getNTLM_NegotiateDomainName() {
		return (EAttribute) ntlmEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.http.NTLM#getNegotiateHostName <em>Negotiate Host Name</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Negotiate Host Name</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.http.NTLM#getNegotiateHostName()
	 * @see #getNTLM()
	 * @generated
	 */
	public EAttribute getNTLM_NegotiateHostName() {
		return (EAttribute) ntlmEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.http.NTLM#getAuthenticateDomainName <em>Authenticate Domain Name</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Authenticate Domain Name</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.http.NTLM#getAuthenticateDomainName()
	 * @see #getNTLM()
	 * @generated
	 */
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
	public EAttribute getNTLM_Charset() {
		return (EAttribute) ntlmEClass.getEStructuralFeatures().get(6);
	}
	

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.behavior.http.Kerberos <em>Kerberos</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Kerberos</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.http.Kerberos
	 * @generated
	 */
	public EClass getKerberos() {
		return kerberosEClass;
	}
	
	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.behavior.http.HTTPRequestProxy <em>HTTP Request Proxy</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>HTTP Request Proxy</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.http.HTTPRequestProxy
	 * @generated
	 */
	public EClass getHTTPRequestProxy() {
		return httpRequestProxyEClass;
	}

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.behavior.http.HTTPOptions <em>HTTP Options</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>HTTP Options</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.http.HTTPOptions
	 * @generated
	 */
	public EClass getHTTPOptions() {
		return httpOptionsEClass;
	}

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.http.HTTPOptions#getTimeoutAction <em>Timeout Action</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Timeout Action</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.http.HTTPOptions#getTimeoutAction()
	 * @see #getHTTPOptions()
	 * @generated
	 */
	public EAttribute getHTTPOptions_TimeoutAction() {
		return (EAttribute) httpOptionsEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.http.HTTPOptions#getTimeoutValue <em>Timeout Value</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Timeout Value</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.http.HTTPOptions#getTimeoutValue()
	 * @see #getHTTPOptions()
	 * @generated
	 */
	public EAttribute getHTTPOptions_TimeoutValue() {
		return (EAttribute) httpOptionsEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.behavior.http.HTTPOptions#getTimeoutUnits <em>Timeout Units</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Timeout Units</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.http.HTTPOptions#getTimeoutUnits()
	 * @see #getHTTPOptions()
	 * @generated
	 */
	public EAttribute getHTTPOptions_TimeoutUnits() {
		return (EAttribute) httpOptionsEClass.getEStructuralFeatures().get(2);
	}

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.behavior.http.ServerConnectionProxy <em>Server Connection Proxy</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Server Connection Proxy</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.http.ServerConnectionProxy
	 * @generated
	 */
	public EClass getServerConnectionProxy() {
		return serverConnectionProxyEClass;
	}

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.behavior.http.HTTPBlock <em>HTTP Block</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>HTTP Block</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.http.HTTPBlock
	 * @generated
	 */
	public EClass getHTTPBlock() {
		return httpBlockEClass;
	}

	/**
	 * Returns the meta object for enum '{@link com.ibm.rational.test.lt.models.behavior.http.ByteEncoding <em>Byte Encoding</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for enum '<em>Byte Encoding</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.http.ByteEncoding
	 * @generated
	 */
	public EEnum getByteEncoding() {
		return byteEncodingEEnum;
	}

	/**
	 * Returns the meta object for enum '{@link com.ibm.rational.test.lt.models.behavior.http.TimeoutAction <em>Timeout Action</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for enum '<em>Timeout Action</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.http.TimeoutAction
	 * @generated
	 */
	public EEnum getTimeoutAction() {
		return timeoutActionEEnum;
	}

	/**
	 * Returns the meta object for enum '{@link com.ibm.rational.test.lt.models.behavior.http.SSLProtocol <em>SSL Protocol</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for enum '<em>SSL Protocol</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.http.SSLProtocol
	 * @generated
	 */
	public EEnum getSSLProtocol() {
		return sslProtocolEEnum;
	}

	/**
	 * Returns the meta object for enum '{@link com.ibm.rational.test.lt.models.behavior.http.CypherSuite <em>Cypher Suite</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for enum '<em>Cypher Suite</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.http.CypherSuite
	 * @generated
	 */
	public EEnum getCypherSuite() {
		return cypherSuiteEEnum;
	}

	/**
	 * Returns the meta object for enum '{@link com.ibm.rational.test.lt.models.behavior.http.ProxyType <em>Proxy Type</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for enum '<em>Proxy Type</em>'.
	 * @see com.ibm.rational.test.lt.models.behavior.http.ProxyType
	 * @generated
	 */
	public EEnum getProxyType() {
		return proxyTypeEEnum;
	}

	/**
	 * Returns the factory that creates the instances of the model.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the factory that creates the instances of the model.
	 * @generated
	 */
	public HttpFactory getHttpFactory() {
		return (HttpFactory) getEFactoryInstance();
	}

	/**
	 * Creates the meta-model objects for the package.  This
	 * method is guarded to have no effect on any invocation but its first.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void createPackageContents() {
		if (isCreated) return;
		isCreated = true;

		// Create classes and their features
		httpRequestEClass = createEClass(0);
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
		createEReference(httpRequestEClass, 20);
		createEReference(httpRequestEClass, 21);
		createEReference(httpRequestEClass, 22);
		createEReference(httpRequestEClass, 23);
		createEReference(httpRequestEClass, 24);
		createEReference(httpRequestEClass, 25);

		httpResponseEClass = createEClass(1);
		createEAttribute(httpResponseEClass, 1);
		createEAttribute(httpResponseEClass, 2);
		createEAttribute(httpResponseEClass, 3);
		createEAttribute(httpResponseEClass, 4);
		createEAttribute(httpResponseEClass, 5);
		createEAttribute(httpResponseEClass, 6);
		createEReference(httpResponseEClass, 7);
		createEReference(httpResponseEClass, 8);
		createEReference(httpResponseEClass, 9);
		createEReference(httpResponseEClass, 10);

		serverConnectionEClass = createEClass(2);
		createEAttribute(serverConnectionEClass, 2);
		createEAttribute(serverConnectionEClass, 3);
		createEAttribute(serverConnectionEClass, 4);
		createEAttribute(serverConnectionEClass, 5);
		createEAttribute(serverConnectionEClass, 6);
		createEAttribute(serverConnectionEClass, 7);
		createEReference(serverConnectionEClass, 8);
		createEReference(serverConnectionEClass, 9);
		createEReference(serverConnectionEClass, 10);

		httpHeaderEClass = createEClass(3);
		createEAttribute(httpHeaderEClass, 0);

		httpPageEClass = createEClass(4);
		createEAttribute(httpPageEClass, 3);
		createEAttribute(httpPageEClass, 4);
		createEAttribute(httpPageEClass, 5);
		createEAttribute(httpPageEClass, 6);
		createEReference(httpPageEClass, 7);
		createEReference(httpPageEClass, 8);
		createEReference(httpPageEClass, 9);

		httpRequestHeaderEClass = createEClass(5);

		httpResponseHeaderEClass = createEClass(6);

		sslEClass = createEClass(7);
		createEAttribute(sslEClass, 0);
		createEAttribute(sslEClass, 1);

		basicAuthenticationEClass = createEClass(8);
		createEAttribute(basicAuthenticationEClass, 2);
		createEAttribute(basicAuthenticationEClass, 3);
		createEAttribute(basicAuthenticationEClass, 4);

		connectionAuthenticationEClass = createEClass(9);
		createEAttribute(connectionAuthenticationEClass, 2);

		proxyEClass = createEClass(10);
		createEAttribute(proxyEClass, 2);
		createEAttribute(proxyEClass, 3);
		createEAttribute(proxyEClass, 4);
		createEReference(proxyEClass, 5);
		
		ntlmEClass = createEClass(11);
		createEAttribute(ntlmEClass, 3);
		createEAttribute(ntlmEClass, 4);
		createEAttribute(ntlmEClass, 5);
		createEAttribute(ntlmEClass, 6);
		createEAttribute(ntlmEClass, 7);
		createEAttribute(ntlmEClass, 8);
		createEAttribute(ntlmEClass, 9);

		kerberosEClass = createEClass(12);

		httpRequestProxyEClass = createEClass(13);

		httpOptionsEClass = createEClass(14);
		createEAttribute(httpOptionsEClass, 0);
		createEAttribute(httpOptionsEClass, 1);
		createEAttribute(httpOptionsEClass, 2);

		serverConnectionProxyEClass = createEClass(15);

		httpBlockEClass = createEClass(16);

		// Create enums
		byteEncodingEEnum = createEEnum(17);
		timeoutActionEEnum = createEEnum(18);
		sslProtocolEEnum = createEEnum(19);
		cypherSuiteEEnum = createEEnum(20);
		proxyTypeEEnum = createEEnum(21);
	}

	/**
	 * Complete the initialization of the package and its meta-model.  This
	 * method is guarded to have no effect on any invocation but its first.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void initializePackageContents() {
		if (isInitialized) return;
		isInitialized = true;

		// Initialize package
		setName("http"); //$NON-NLS-1$
		setNsPrefix("http"); //$NON-NLS-1$
		setNsURI("com.ibm.rational.test.lt.models.behavior.http"); //$NON-NLS-1$

		// Obtain other dependent packages
		VpPackageImpl theVpPackage = (VpPackageImpl) EPackage.Registry.INSTANCE.getEPackage("com.ibm.rational.test.lt.models.behavior.http.vp"); //$NON-NLS-1$
		DataPackageImpl theDataPackage = (DataPackageImpl) EPackage.Registry.INSTANCE.getEPackage("com.ibm.rational.test.lt.models.behavior.data"); //$NON-NLS-1$
		CommonPackageImpl theCommonPackage = (CommonPackageImpl) EPackage.Registry.INSTANCE.getEPackage("com.ibm.rational.test.lt.models.behavior.common"); //$NON-NLS-1$
		VpsPackageImpl theVPSPackage = (VpsPackageImpl) EPackage.Registry.INSTANCE.getEPackage("com.ibm.rational.test.lt.models.behavior.vps"); //$NON-NLS-1$
		BehaviorPackageImpl theBehaviorPackage = (BehaviorPackageImpl) EPackage.Registry.INSTANCE.getEPackage("com.ibm.rational.test.common.models.behavior"); //$NON-NLS-1$
		LttestPackageImpl theLttestPackage = (LttestPackageImpl) EPackage.Registry.INSTANCE.getEPackage("com.ibm.rational.test.lt.models.behavior.lttest"); //$NON-NLS-1$

		// Add subpackages
		getESubpackages().add(theVpPackage);

		// Add supertypes to classes
		httpRequestEClass.getESuperTypes().add(this.getHTTPBlock());
		httpRequestEClass.getESuperTypes().add(theDataPackage.getDataSourceHost());
		httpRequestEClass.getESuperTypes().add(theDataPackage.getSubstituterHost());
		httpRequestEClass.getESuperTypes().add(theCommonPackage.getLTInternational());
		httpRequestEClass.getESuperTypes().add(theCommonPackage.getLTArmEnabled());
		httpRequestEClass.getESuperTypes().add(theCommonPackage.getLTDependency());
		httpResponseEClass.getESuperTypes().add(this.getHTTPBlock());
		httpResponseEClass.getESuperTypes().add(theDataPackage.getDataSourceHost());
		httpResponseEClass.getESuperTypes().add(theCommonPackage.getLTInternational());
		serverConnectionEClass.getESuperTypes().add(this.getHTTPBlock());
		serverConnectionEClass.getESuperTypes().add(theDataPackage.getSubstituterHost());
		serverConnectionEClass.getESuperTypes().add(theDataPackage.getDataSourceHost());
		httpHeaderEClass.getESuperTypes().add(this.getHTTPBlock());
		httpPageEClass.getESuperTypes().add(this.getHTTPBlock());
		httpPageEClass.getESuperTypes().add(theDataPackage.getSubstituterHost());
		httpPageEClass.getESuperTypes().add(theDataPackage.getDataSourceHost());
		httpPageEClass.getESuperTypes().add(theCommonPackage.getLTInternational());
		httpPageEClass.getESuperTypes().add(theCommonPackage.getLTArmEnabled());
		httpRequestHeaderEClass.getESuperTypes().add(this.getHTTPHeader());
		httpRequestHeaderEClass.getESuperTypes().add(theDataPackage.getSubstituterHost());
		httpRequestHeaderEClass.getESuperTypes().add(theDataPackage.getDataSourceHost());
		httpResponseHeaderEClass.getESuperTypes().add(this.getHTTPHeader());
		httpResponseHeaderEClass.getESuperTypes().add(theDataPackage.getDataSourceHost());
		sslEClass.getESuperTypes().add(this.getHTTPBlock());
		basicAuthenticationEClass.getESuperTypes().add(this.getHTTPBlock());
		basicAuthenticationEClass.getESuperTypes().add(theDataPackage.getSubstituterHost());
		basicAuthenticationEClass.getESuperTypes().add(theDataPackage.getDataSourceHost());
		connectionAuthenticationEClass.getESuperTypes().add(this.getHTTPBlock());
		connectionAuthenticationEClass.getESuperTypes().add(theDataPackage.getSubstituterHost());
		connectionAuthenticationEClass.getESuperTypes().add(theDataPackage.getDataSourceHost());
		proxyEClass.getESuperTypes().add(this.getHTTPBlock());
		proxyEClass.getESuperTypes().add(theDataPackage.getSubstituterHost());
		proxyEClass.getESuperTypes().add(theDataPackage.getDataSourceHost());
		ntlmEClass.getESuperTypes().add(this.getConnectionAuthentication());
		kerberosEClass.getESuperTypes().add(this.getConnectionAuthentication());
		httpRequestProxyEClass.getESuperTypes().add(theLttestPackage.getProxyElement());
		httpOptionsEClass.getESuperTypes().add(theLttestPackage.getOption());
		serverConnectionProxyEClass.getESuperTypes().add(theLttestPackage.getProxyElement());
		httpBlockEClass.getESuperTypes().add(theCommonPackage.getLTBlock());

		// Initialize classes and features; add operations and parameters
		initEClass(httpRequestEClass, HTTPRequest.class, "HTTPRequest", !IS_ABSTRACT, //$NON-NLS-1$
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getHTTPRequest_Method(), ecorePackage.getEString(), "method", null, 0, 1, HTTPRequest.class, //$NON-NLS-1$
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getHTTPRequest_Data(), ecorePackage.getEString(), "data", null, 0, 1, HTTPRequest.class, //$NON-NLS-1$
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getHTTPRequest_Uri(), ecorePackage.getEString(), "uri", null, 0, 1, HTTPRequest.class, //$NON-NLS-1$
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getHTTPRequest_Version(), ecorePackage.getEString(), "version", null, 0, 1, HTTPRequest.class, //$NON-NLS-1$
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getHTTPRequest_Delay(), ecorePackage.getELong(), "delay", null, 0, 1, HTTPRequest.class, //$NON-NLS-1$
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getHTTPRequest_Primary(), ecorePackage.getEBoolean(), "primary", null, 0, 1, HTTPRequest.class, //$NON-NLS-1$
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getHTTPRequest_Encoded(), ecorePackage.getEBoolean(), "encoded", null, 0, 1, HTTPRequest.class, //$NON-NLS-1$
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getHTTPRequest_Charset(), ecorePackage.getEString(), "charset", null, 0, 1, HTTPRequest.class, //$NON-NLS-1$
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getHTTPRequest_Referer(), ecorePackage.getEBoolean(), "referer", null, 0, 1, HTTPRequest.class, //$NON-NLS-1$
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getHTTPRequest_DelayUnits(), ecorePackage.getEInt(), "delayUnits", "0", 0, 1, HTTPRequest.class, //$NON-NLS-1$ //$NON-NLS-2$
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getHTTPRequest_FirstReceive(), ecorePackage.getELong(), "firstReceive", null, 0, 1, HTTPRequest.class, //$NON-NLS-1$
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getHTTPRequest_LastReceive(), ecorePackage.getELong(), "lastReceive", null, 0, 1, HTTPRequest.class, //$NON-NLS-1$
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getHTTPRequest_FirstSent(), ecorePackage.getELong(), "firstSent", null, 0, 1, HTTPRequest.class, //$NON-NLS-1$
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getHTTPRequest_LastSent(), ecorePackage.getELong(), "lastSent", null, 0, 1, HTTPRequest.class, //$NON-NLS-1$
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getHTTPRequest_Response(), this.getHTTPResponse(), null, "response", null, 1, 1, HTTPRequest.class, //$NON-NLS-1$
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getHTTPRequest_Authentication(), this.getBasicAuthentication(), null, "authentication", null, 0, 1, HTTPRequest.class, //$NON-NLS-1$
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getHTTPRequest_Headers(), this.getHTTPRequestHeader(), null, "headers", null, 0, -1, HTTPRequest.class, //$NON-NLS-1$
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getHTTPRequest_ProxyAuthentication(), this.getBasicAuthentication(), null, "proxyAuthentication", null, 0, 1, HTTPRequest.class, //$NON-NLS-1$
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getHTTPRequest_ServerConnectionProxy(), this.getServerConnectionProxy(), null, "serverConnectionProxy", null, 1, 1, HTTPRequest.class, //$NON-NLS-1$
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getHTTPRequest_ServerConnectionCreated(), this.getServerConnection(), null, "serverConnectionCreated", null, 1, 1, HTTPRequest.class, //$NON-NLS-1$
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		EOperation op = addEOperation(httpRequestEClass, ecorePackage.getEString(), "getDecodedURL"); //$NON-NLS-1$
		op = addEOperation(httpRequestEClass, ecorePackage.getEString(), "getDecodedURL"); //$NON-NLS-1$
		addEParameter(op, ecorePackage.getEString(), "part"); //$NON-NLS-1$

		initEClass(httpResponseEClass, HTTPResponse.class, "HTTPResponse", !IS_ABSTRACT, //$NON-NLS-1$
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getHTTPResponse_ResponseVersion(), ecorePackage.getEString(), "responseVersion", null, 0, 1, HTTPResponse.class, //$NON-NLS-1$
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getHTTPResponse_StatusCode(), ecorePackage.getEInt(), "statusCode", null, 0, 1, HTTPResponse.class, //$NON-NLS-1$
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getHTTPResponse_ReasonPhrase(), ecorePackage.getEString(), "reasonPhrase", null, 0, 1, HTTPResponse.class, //$NON-NLS-1$
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getHTTPResponse_Content(), ecorePackage.getEString(), "content", null, 0, 1, HTTPResponse.class, //$NON-NLS-1$
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getHTTPResponse_ResponseSize(), ecorePackage.getELong(), "responseSize", null, 0, 1, HTTPResponse.class, //$NON-NLS-1$
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getHTTPResponse_Charset(), ecorePackage.getEString(), "charset", null, 0, 1, HTTPResponse.class, //$NON-NLS-1$
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getHTTPResponse_Headers(), this.getHTTPResponseHeader(), null, "headers", null, 0, -1, HTTPResponse.class, //$NON-NLS-1$
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getHTTPResponse_ResponseSizeVP(), theVpPackage.getVPResponseSize(), null, "responseSizeVP", null, 0, 1, HTTPResponse.class, //$NON-NLS-1$
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getHTTPResponse_ReturnCodeVP(), theVpPackage.getVPReturnCode(), null, "returnCodeVP", null, 0, 1, HTTPResponse.class, //$NON-NLS-1$
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getHTTPResponse_ContentVP(), theVPSPackage.getVPContent(), null, "contentVP", null, 0, 1, HTTPResponse.class, //$NON-NLS-1$
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(serverConnectionEClass, ServerConnection.class, "ServerConnection", !IS_ABSTRACT, //$NON-NLS-1$
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getServerConnection_Host(), ecorePackage.getEString(), "host", null, 0, 1, ServerConnection.class, //$NON-NLS-1$
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getServerConnection_Port(), ecorePackage.getEInt(), "port", "80", 0, 1, ServerConnection.class, //$NON-NLS-1$ //$NON-NLS-2$
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getServerConnection_Ordinal(), ecorePackage.getEInt(), "ordinal", null, 0, 1, ServerConnection.class, //$NON-NLS-1$
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getServerConnection_ConnectStart(), ecorePackage.getELong(), "connectStart", null, 0, 1, ServerConnection.class, //$NON-NLS-1$
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getServerConnection_ConnectOpen(), ecorePackage.getELong(), "connectOpen", null, 0, 1, ServerConnection.class, //$NON-NLS-1$
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getServerConnection_ConnectClose(), ecorePackage.getELong(), "connectClose", null, 0, 1, ServerConnection.class, //$NON-NLS-1$
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getServerConnection_Ssl(), this.getSSL(), null, "ssl", null, 0, 1, ServerConnection.class, //$NON-NLS-1$
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getServerConnection_Authentication(), this.getConnectionAuthentication(), null, "authentication", null, 0, 1, ServerConnection.class, //$NON-NLS-1$
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getServerConnection_Proxy(), this.getProxy(), null, "proxy", null, 0, 1, ServerConnection.class, //$NON-NLS-1$
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(httpHeaderEClass, HTTPHeader.class, "HTTPHeader", IS_ABSTRACT, //$NON-NLS-1$
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getHTTPHeader_Value(), ecorePackage.getEString(), "value", null, 0, 1, HTTPHeader.class, //$NON-NLS-1$
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(httpPageEClass, HTTPPage.class, "HTTPPage", !IS_ABSTRACT, //$NON-NLS-1$
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getHTTPPage_Title(), ecorePackage.getEString(), "title", null, 0, 1, HTTPPage.class, //$NON-NLS-1$
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getHTTPPage_ThinkTime(), ecorePackage.getELong(), "thinkTime", null, 0, 1, HTTPPage.class, //$NON-NLS-1$
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getHTTPPage_ThinkTimeUnits(), ecorePackage.getEInt(), "thinkTimeUnits", "0", 0, 1, HTTPPage.class, //$NON-NLS-1$ //$NON-NLS-2$
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getHTTPPage_RecordedTitle(), ecorePackage.getEString(), "recordedTitle", null, 0, 1, HTTPPage.class, //$NON-NLS-1$
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getHTTPPage_Elements(), theBehaviorPackage.getCBActionElement(), null, "elements", null, 0, -1, HTTPPage.class, //$NON-NLS-1$
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getHTTPPage_PrimaryRequestProxy(), this.getHTTPRequestProxy(), null, "primaryRequestProxy", null, 1, 1, HTTPPage.class, //$NON-NLS-1$
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getHTTPPage_TitleVP(), theVpPackage.getVPPageTitle(), null, "titleVP", null, 0, 1, HTTPPage.class, //$NON-NLS-1$
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(httpRequestHeaderEClass, HTTPRequestHeader.class, "HTTPRequestHeader", !IS_ABSTRACT, //$NON-NLS-1$
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(httpResponseHeaderEClass, HTTPResponseHeader.class, "HTTPResponseHeader", !IS_ABSTRACT, //$NON-NLS-1$
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(sslEClass, SSL.class, "SSL", !IS_ABSTRACT, !IS_INTERFACE, //$NON-NLS-1$
				IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getSSL_CypherSuite(), this.getCypherSuite(), "cypherSuite", null, 0, 1, SSL.class, //$NON-NLS-1$
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getSSL_Protocol(), this.getSSLProtocol(), "protocol", null, 0, 1, SSL.class, //$NON-NLS-1$
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(basicAuthenticationEClass, BasicAuthentication.class, "BasicAuthentication", //$NON-NLS-1$
				!IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getBasicAuthentication_Realm(), ecorePackage.getEString(), "realm", null, 0, 1, BasicAuthentication.class, //$NON-NLS-1$
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getBasicAuthentication_UserId(), ecorePackage.getEString(), "userId", null, 0, 1, BasicAuthentication.class, //$NON-NLS-1$
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getBasicAuthentication_Password(), ecorePackage.getEString(), "password", null, 0, 1, BasicAuthentication.class, //$NON-NLS-1$
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(connectionAuthenticationEClass, ConnectionAuthentication.class, "ConnectionAuthentication", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		initEAttribute(getConnectionAuthentication_Keys(), ecorePackage.getEString(), "keys", null, 0, 1, ConnectionAuthentication.class, //$NON-NLS-1$
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(proxyEClass, Proxy.class, "Proxy", !IS_ABSTRACT, !IS_INTERFACE, //$NON-NLS-1$
				IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getProxy_ProxyHost(), ecorePackage.getEString(), "proxyHost", null, 0, 1, Proxy.class, //$NON-NLS-1$
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getProxy_ProxyPort(), ecorePackage.getEInt(), "proxyPort", null, 0, 1, Proxy.class, //$NON-NLS-1$
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getProxy_ProxyType(), this.getProxyType(), "proxyType", "HTTP", 0, 1, Proxy.class, //$NON-NLS-1$ //$NON-NLS-2$
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getProxy_Authentication(), this.getConnectionAuthentication(), null, "authentication", null, 0, 1, Proxy.class, //$NON-NLS-1$
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(ntlmEClass, NTLM.class, "NTLM", !IS_ABSTRACT, !IS_INTERFACE, //$NON-NLS-1$
				IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getNTLM_NegotiateDomainName(), ecorePackage.getEString(), "negotiateDomainName", null, 0, 1, NTLM.class, //$NON-NLS-1$
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getNTLM_NegotiateHostName(), ecorePackage.getEString(), "negotiateHostName", null, 0, 1, NTLM.class, //$NON-NLS-1$
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getNTLM_AuthenticateDomainName(), ecorePackage.getEString(), "authenticateDomainName", null, 0, 1, NTLM.class, //$NON-NLS-1$
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getNTLM_AuthenticateHostName(), ecorePackage.getEString(), "authenticateHostName", null, 0, 1, NTLM.class, //$NON-NLS-1$
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getNTLM_AuthenticateUserName(), ecorePackage.getEString(), "authenticateUserName", null, 0, 1, NTLM.class, //$NON-NLS-1$
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getNTLM_AuthenticatePassword(), ecorePackage.getEString(), "authenticatePassword", null, 0, 1, NTLM.class, //$NON-NLS-1$
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getNTLM_Charset(), ecorePackage.getEString(), "charset", "UTF-16LE", 0, 1, NTLM.class, //$NON-NLS-1$ //$NON-NLS-2$
				!IS_TRANSIENT, !IS_VOLATILE, !IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		
		initEClass(kerberosEClass, Kerberos.class, "Kerberos", !IS_ABSTRACT, !IS_INTERFACE, //$NON-NLS-1$
				IS_GENERATED_INSTANCE_CLASS);

		initEClass(httpRequestProxyEClass, HTTPRequestProxy.class, "HTTPRequestProxy", !IS_ABSTRACT, !IS_INTERFACE, //$NON-NLS-1$
				IS_GENERATED_INSTANCE_CLASS);

		initEClass(httpOptionsEClass, HTTPOptions.class, "HTTPOptions", !IS_ABSTRACT, !IS_INTERFACE, //$NON-NLS-1$
				IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getHTTPOptions_TimeoutAction(), this.getTimeoutAction(), "timeoutAction", "CONTINUE", 0, 1, HTTPOptions.class, //$NON-NLS-1$ //$NON-NLS-2$
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getHTTPOptions_TimeoutValue(), ecorePackage.getELong(), "timeoutValue", "240000", 0, 1, HTTPOptions.class, //$NON-NLS-1$ //$NON-NLS-2$
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getHTTPOptions_TimeoutUnits(), ecorePackage.getEInt(), "timeoutUnits", "0", 0, 1, HTTPOptions.class, //$NON-NLS-1$ //$NON-NLS-2$
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(serverConnectionProxyEClass, ServerConnectionProxy.class, "ServerConnectionProxy", !IS_ABSTRACT, !IS_INTERFACE, //$NON-NLS-1$
				IS_GENERATED_INSTANCE_CLASS);

		initEClass(httpBlockEClass, HTTPBlock.class, "HTTPBlock", !IS_ABSTRACT, !IS_INTERFACE, //$NON-NLS-1$
				IS_GENERATED_INSTANCE_CLASS);

		// Initialize enums and add enum literals
		initEEnum(byteEncodingEEnum, ByteEncoding.class, "ByteEncoding"); //$NON-NLS-1$
		addEEnumLiteral(byteEncodingEEnum, ByteEncoding.FORTY_LITERAL);
		addEEnumLiteral(byteEncodingEEnum, ByteEncoding.ONE_TWENTY_EIGHT_LITERAL);

		initEEnum(timeoutActionEEnum, TimeoutAction.class, "TimeoutAction"); //$NON-NLS-1$
		addEEnumLiteral(timeoutActionEEnum, TimeoutAction.CONTINUE_LITERAL);
		addEEnumLiteral(timeoutActionEEnum, TimeoutAction.RETRY_PAGE_LOAD_LITERAL);

		initEEnum(sslProtocolEEnum, SSLProtocol.class, "SSLProtocol"); //$NON-NLS-1$
		addEEnumLiteral(sslProtocolEEnum, SSLProtocol.SS_LV3_LITERAL);
		addEEnumLiteral(sslProtocolEEnum, SSLProtocol.TL_SV1_LITERAL);

		initEEnum(cypherSuiteEEnum, CypherSuite.class, "CypherSuite"); //$NON-NLS-1$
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

		initEEnum(proxyTypeEEnum, ProxyType.class, "ProxyType"); //$NON-NLS-1$
		addEEnumLiteral(proxyTypeEEnum, ProxyType.HTTP_LITERAL);

		// Create resource
		createResource("com.ibm.rational.test.lt.models.behavior.http"); //$NON-NLS-1$
	}
	
} //HttpPackageImpl
