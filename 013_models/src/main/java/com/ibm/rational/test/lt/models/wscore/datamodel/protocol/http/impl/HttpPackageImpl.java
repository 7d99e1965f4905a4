package com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.DatamodelPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.AdaptationPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.impl.AdaptationPackageImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.impl.DatamodelPackageImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.mime.MimePackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.mime.impl.MimePackageImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.ConnectionType;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.CustomClassAdapter;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfigurationAlias;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpProtocol;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.KerberosAuthentification;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.NTLMAuthentification;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.Proxy;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.SSLConnection;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.impl.ProtocolPackageImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.JmsPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.impl.JmsPackageImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MqPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.impl.MqPackageImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.SecurityPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.impl.SecurityPackageImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlsecPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.impl.XmlsecPackageImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.serialization.SerializationPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.serialization.impl.SerializationPackageImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.impl.WsdlPackageImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.impl.XmlPackageImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XsdPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.xsd.impl.XsdPackageImpl;
import com.ibm.rational.test.lt.models.wscore.transport.TransportPackage;
import com.ibm.rational.test.lt.models.wscore.transport.impl.TransportPackageImpl;
import com.ibm.rational.test.lt.models.wscore.types.TypesPackage;
import com.ibm.rational.test.lt.models.wscore.types.impl.TypesPackageImpl;
import com.ibm.rational.test.lt.models.wscore.utils.UtilsPackage;
import com.ibm.rational.test.lt.models.wscore.utils.impl.UtilsPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * An implementation of the model <b>Package</b>.
 */
public class HttpPackageImpl extends EPackageImpl implements HttpPackage {
	private EClass sslConnectionEClass = null;

	private EClass proxyEClass = null;

	private EClass httpCallConfigurationAliasEClass = null;

	private EClass httpProtocolEClass = null;

	private EClass connectionTypeEClass = null;

	private EClass httpCallConfigurationEClass = null;

	private EClass ntlmAuthentificationEClass = null, kerberosAuthentificationEClass = null, customClassAdapterEClass = null;

	/**
	 * Creates an instance of the model <b>Package</b>, registered with
	 * {@link org.eclipse.emf.ecore.EPackage.Registry EPackage.Registry} by the package
	 * package URI value.
	 * <p>Note: the correct way to create the package is via the static
	 * factory method {@link #init init()}, which also performs
	 * initialization of the package, or returns the registered package,
	 * if one already exists.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see org.eclipse.emf.ecore.EPackage.Registry
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpPackage#eNS_URI
	 * @see #init()
	 * @generated
	 */
	private HttpPackageImpl() {
		super(eNS_URI, HttpFactory.eINSTANCE);
	}

	private static boolean isInited = false;

	/**
	 * Creates, registers, and initializes the <b>Package</b> for this
	 * model, and for any others upon which it depends. This method drives
	 * initialization for interdependent packages directly, in parallel
	 * with this package, itself.
	 * <p>
	 * Of this package and its interdependencies, all packages which
	 * have not yet been registered by their URI values are first created
	 * and registered. The packages are then initialized in two steps:
	 * meta-model objects for all of the packages are created before any
	 * are initialized, since one package's meta-model objects may refer
	 * to those of another.
	 * <p>
	 * Invocation of this method will not affect any packages that have
	 * already been initialized.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * 
	 * @see #eNS_URI
	 * @see #createPackageContents()
	 * @see #initializePackageContents()
	 */
	public static HttpPackage init() {
		if (isInited) {
			return (HttpPackage) EPackage.Registry.INSTANCE
					.getEPackage(HttpPackage.eNS_URI);
		}

		// Obtain or create and register package
		HttpPackageImpl theHttpPackage = (HttpPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage(HttpPackage.eNS_URI) instanceof HttpPackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage(HttpPackage.eNS_URI)
				: new HttpPackageImpl());

		isInited = true;

		// Obtain or create and register interdependencies
		UtilsPackageImpl theUtilsPackage = (UtilsPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage(UtilsPackage.eNS_URI) instanceof UtilsPackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage(UtilsPackage.eNS_URI)
				: UtilsPackage.eINSTANCE);
		TypesPackageImpl theTypesPackage = (TypesPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage(TypesPackage.eNS_URI) instanceof TypesPackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage(TypesPackage.eNS_URI)
				: TypesPackage.eINSTANCE);
		TransportPackageImpl theTransportPackage = (TransportPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage(TransportPackage.eNS_URI) instanceof TransportPackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage(TransportPackage.eNS_URI)
				: TransportPackage.eINSTANCE);
		DatamodelPackageImpl theDatamodelPackage = (DatamodelPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage(DatamodelPackage.eNS_URI) instanceof DatamodelPackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage(DatamodelPackage.eNS_URI)
				: DatamodelPackage.eINSTANCE);
		MimePackageImpl theMimePackage = (MimePackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage(MimePackage.eNS_URI) instanceof MimePackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage(MimePackage.eNS_URI)
				: MimePackage.eINSTANCE);
		WsdlPackageImpl theWsdlPackage = (WsdlPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage(WsdlPackage.eNS_URI) instanceof WsdlPackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage(WsdlPackage.eNS_URI)
				: WsdlPackage.eINSTANCE);
		ProtocolPackageImpl theProtocolPackage = (ProtocolPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage(ProtocolPackage.eNS_URI) instanceof ProtocolPackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage(ProtocolPackage.eNS_URI)
				: ProtocolPackage.eINSTANCE);
		JmsPackageImpl theJmsPackage = (JmsPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage(JmsPackage.eNS_URI) instanceof JmsPackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage(JmsPackage.eNS_URI)
				: JmsPackage.eINSTANCE);
		MqPackageImpl theMqPackage = (MqPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage(MqPackage.eNS_URI) instanceof MqPackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage(MqPackage.eNS_URI) : MqPackage.eINSTANCE);
		SerializationPackageImpl theSerializationPackage = (SerializationPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage(SerializationPackage.eNS_URI) instanceof SerializationPackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage(SerializationPackage.eNS_URI)
				: SerializationPackage.eINSTANCE);
		SecurityPackageImpl theSecurityPackage = (SecurityPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage(SecurityPackage.eNS_URI) instanceof SecurityPackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage(SecurityPackage.eNS_URI)
				: SecurityPackage.eINSTANCE);
		XmlsecPackageImpl theXmlsecPackage = (XmlsecPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage(XmlsecPackage.eNS_URI) instanceof XmlsecPackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage(XmlsecPackage.eNS_URI)
				: XmlsecPackage.eINSTANCE);
		XmlPackageImpl theXmlPackage = (XmlPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage(XmlPackage.eNS_URI) instanceof XmlPackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage(XmlPackage.eNS_URI)
				: XmlPackage.eINSTANCE);
		AdaptationPackageImpl theAdaptationPackage = (AdaptationPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage(AdaptationPackage.eNS_URI) instanceof AdaptationPackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage(AdaptationPackage.eNS_URI)
				: AdaptationPackage.eINSTANCE);
		XsdPackageImpl theXsdPackage = (XsdPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage(XsdPackage.eNS_URI) instanceof XsdPackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage(XsdPackage.eNS_URI)
				: XsdPackage.eINSTANCE);

		// Create package meta-data objects
		theHttpPackage.createPackageContents();
		theUtilsPackage.createPackageContents();
		theTypesPackage.createPackageContents();
		theTransportPackage.createPackageContents();
		theDatamodelPackage.createPackageContents();
		theMimePackage.createPackageContents();
		theWsdlPackage.createPackageContents();
		theProtocolPackage.createPackageContents();
		theJmsPackage.createPackageContents();
		theMqPackage.createPackageContents();
		theSerializationPackage.createPackageContents();
		theSecurityPackage.createPackageContents();
		theXmlsecPackage.createPackageContents();
		theXmlPackage.createPackageContents();
		theAdaptationPackage.createPackageContents();
		theXsdPackage.createPackageContents();

		// Initialize created meta-data
		theHttpPackage.initializePackageContents();
		theUtilsPackage.initializePackageContents();
		theTypesPackage.initializePackageContents();
		theTransportPackage.initializePackageContents();
		theDatamodelPackage.initializePackageContents();
		theMimePackage.initializePackageContents();
		theWsdlPackage.initializePackageContents();
		theProtocolPackage.initializePackageContents();
		theJmsPackage.initializePackageContents();
		theMqPackage.initializePackageContents();
		theSerializationPackage.initializePackageContents();
		theSecurityPackage.initializePackageContents();
		theXmlsecPackage.initializePackageContents();
		theXmlPackage.initializePackageContents();
		theAdaptationPackage.initializePackageContents();
		theXsdPackage.initializePackageContents();

		// Mark meta-data to indicate it can't be changed
		theHttpPackage.freeze();

		// Return the package
		return theHttpPackage;
	}

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.SSLConnection <em>SSL Connection</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>SSL Connection</em>'.
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.SSLConnection
	 * @generated
	 */
	public EClass getSSLConnection() {
		return sslConnectionEClass;
	}

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.SSLConnection#getStoreAlias <em>Store Alias</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Store Alias</em>'.
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.SSLConnection#getStoreAlias()
	 * @see #getSSLConnection()
	 * @generated
	 */
	public EAttribute getSSLConnection_StoreAlias() {
		return (EAttribute) sslConnectionEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.Proxy <em>Proxy</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Proxy</em>'.
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.Proxy
	 * @generated
	 */
	public EClass getProxy() {
		return proxyEClass;
	}

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.Proxy#getAdresse <em>Adresse</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Adresse</em>'.
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.Proxy#getAdresse()
	 * @see #getProxy()
	 * @generated
	 */
	public EAttribute getProxy_Adresse() {
		return (EAttribute) proxyEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.Proxy#getPort <em>Port</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Port</em>'.
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.Proxy#getPort()
	 * @see #getProxy()
	 * @generated
	 */
	public EAttribute getProxy_Port() {
		return (EAttribute) proxyEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.Proxy#isUseBasicAuth <em>Use Basic Auth</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Use Basic Auth</em>'.
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.Proxy#isUseBasicAuth()
	 * @see #getProxy()
	 * @generated
	 */
	public EAttribute getProxy_UseBasicAuth() {
		return (EAttribute) proxyEClass.getEStructuralFeatures().get(2);
	}

	/**
	 * Returns the meta object for the reference '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.Proxy#getBasicAuthentification <em>Basic Authentification</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>Basic Authentification</em>'.
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.Proxy#getBasicAuthentification()
	 * @see #getProxy()
	 * @generated
	 */
	public EReference getProxy_BasicAuthentification() {
		return (EReference) proxyEClass.getEStructuralFeatures().get(3);
	}

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfigurationAlias <em>Http Call Configuration Alias</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Http Call Configuration Alias</em>'.
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfigurationAlias
	 * @generated
	 */
	public EClass getHttpCallConfigurationAlias() {
		return httpCallConfigurationAliasEClass;
	}

	/**
	 * Returns the meta object for the containment reference '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfigurationAlias#getHeaderoptions <em>Headeroptions</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the containment reference '<em>Headeroptions</em>'.
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfigurationAlias#getHeaderoptions()
	 * @see #getHttpCallConfigurationAlias()
	 * @generated
	 */
	public EReference getHttpCallConfigurationAlias_Headeroptions() {
		return (EReference) httpCallConfigurationAliasEClass
				.getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for the containment reference '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfigurationAlias#getCookies <em>Cookies</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the containment reference '<em>Cookies</em>'.
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfigurationAlias#getCookies()
	 * @see #getHttpCallConfigurationAlias()
	 * @generated
	 */
	public EReference getHttpCallConfigurationAlias_Cookies() {
		return (EReference) httpCallConfigurationAliasEClass
				.getEStructuralFeatures().get(1);
	}

	/**
	 * Returns the meta object for the containment reference '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfigurationAlias#getUrl <em>Url</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the containment reference '<em>Url</em>'.
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfigurationAlias#getUrl()
	 * @see #getHttpCallConfigurationAlias()
	 * @generated
	 */
	public EReference getHttpCallConfigurationAlias_Url() {
		return (EReference) httpCallConfigurationAliasEClass
				.getEStructuralFeatures().get(2);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfigurationAlias#getHttpMethod <em>Http Method</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Http Method</em>'.
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfigurationAlias#getHttpMethod()
	 * @see #getHttpCallConfigurationAlias()
	 * @generated
	 */
	public EAttribute getHttpCallConfigurationAlias_HttpMethod() {
		return (EAttribute) httpCallConfigurationAliasEClass
				.getEStructuralFeatures().get(3);
	}

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpProtocol <em>Http Protocol</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Http Protocol</em>'.
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpProtocol
	 * @generated
	 */
	public EClass getHttpProtocol() {
		return httpProtocolEClass;
	}

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpProtocol#getVersion <em>Version</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Version</em>'.
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpProtocol#getVersion()
	 * @see #getHttpProtocol()
	 * @generated
	 */
	public EAttribute getHttpProtocol_Version() {
		return (EAttribute) httpProtocolEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.ConnectionType <em>Connection Type</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Connection Type</em>'.
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.ConnectionType
	 * @generated
	 */
	public EClass getConnectionType() {
		return connectionTypeEClass;
	}

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.ConnectionType#isKeepAlive <em>Keep Alive</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Keep Alive</em>'.
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.ConnectionType#isKeepAlive()
	 * @see #getConnectionType()
	 * @generated
	 */
	public EAttribute getConnectionType_KeepAlive() {
		return (EAttribute) connectionTypeEClass.getEStructuralFeatures()
				.get(0);
	}

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfiguration <em>Http Call Configuration</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Http Call Configuration</em>'.
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfiguration
	 * @generated
	 */
	public EClass getHttpCallConfiguration() {
		return httpCallConfigurationEClass;
	}

	/**
	 * Returns the meta object for the reference '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfiguration#getConnectionType <em>Connection Type</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>Connection Type</em>'.
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfiguration#getConnectionType()
	 * @see #getHttpCallConfiguration()
	 * @generated
	 */
	public EReference getHttpCallConfiguration_ConnectionType() {
		return (EReference) httpCallConfigurationEClass
				.getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for the reference '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfiguration#getSSLConnection <em>SSL Connection</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>SSL Connection</em>'.
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfiguration#getSSLConnection()
	 * @see #getHttpCallConfiguration()
	 * @generated
	 */
	public EReference getHttpCallConfiguration_SSLConnection() {
		return (EReference) httpCallConfigurationEClass
				.getEStructuralFeatures().get(1);
	}

	/**
	 * Returns the meta object for the reference '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfiguration#getProxy <em>Proxy</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>Proxy</em>'.
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfiguration#getProxy()
	 * @see #getHttpCallConfiguration()
	 * @generated
	 */
	public EReference getHttpCallConfiguration_Proxy() {
		return (EReference) httpCallConfigurationEClass.getEStructuralFeatures()
				.get(2);
	}

	/**
	 * Returns the meta object for the reference '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfiguration#getBasicAuthentification <em>Basic Authentification</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>Basic Authentification</em>'.
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfiguration#getBasicAuthentification()
	 * @see #getHttpCallConfiguration()
	 * @generated
	 */
	public EReference getHttpCallConfiguration_BasicAuthentification() {
		return (EReference) httpCallConfigurationEClass
				.getEStructuralFeatures().get(3);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfiguration#isUseSSLConnection <em>Use SSL Connection</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Use SSL Connection</em>'.
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfiguration#isUseSSLConnection()
	 * @see #getHttpCallConfiguration()
	 * @generated
	 */
	public EAttribute getHttpCallConfiguration_UseSSLConnection() {
		return (EAttribute) httpCallConfigurationEClass
				.getEStructuralFeatures().get(4);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfiguration#isUseProxy <em>Use Proxy</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Use Proxy</em>'.
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfiguration#isUseProxy()
	 * @see #getHttpCallConfiguration()
	 * @generated
	 */
	public EAttribute getHttpCallConfiguration_UseProxy() {
		return (EAttribute) httpCallConfigurationEClass.getEStructuralFeatures()
				.get(5);
	}

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfiguration#isUseBasicAuth <em>Use Basic Auth</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Use Basic Auth</em>'.
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfiguration#isUseBasicAuth()
	 * @see #getHttpCallConfiguration()
	 * @generated
	 */
	public EAttribute getHttpCallConfiguration_UseBasicAuth() {
		return (EAttribute) httpCallConfigurationEClass
				.getEStructuralFeatures().get(6);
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

	public EClass getNTLMAuthentification() {
		return ntlmAuthentificationEClass;
	}

	public EAttribute getNTLMAuthentification_NegDomainName() {
		return (EAttribute) ntlmAuthentificationEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getNTLMAuthentification_NegHostName() {
		return (EAttribute) ntlmAuthentificationEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getNTLMAuthentification_AutDomainName() {
		return (EAttribute) ntlmAuthentificationEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getNTLMAuthentification_AutHostName() {
		return (EAttribute) ntlmAuthentificationEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getNTLMAuthentification_AutUserName() {
		return (EAttribute) ntlmAuthentificationEClass.getEStructuralFeatures().get(4);
	}

	public EAttribute getNTLMAuthentification_AuthPassWord() {
		return (EAttribute) ntlmAuthentificationEClass.getEStructuralFeatures().get(5);
	}

	public EClass getKerberosAuthentification() {
		return kerberosAuthentificationEClass;
	}

	public EAttribute getKerberosAuthentification_Realm() {
		return (EAttribute) kerberosAuthentificationEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getKerberosAuthentification_UserName() {
		return (EAttribute) kerberosAuthentificationEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getKerberosAuthentification_Password() {
		return (EAttribute) kerberosAuthentificationEClass.getEStructuralFeatures().get(2);
	}

	public EReference getKerberosAuthentification_ConfigurationFile() {
		return (EReference) kerberosAuthentificationEClass.getEStructuralFeatures().get(3);
	}

	public EClass getCustomClassAdapter() {
		return customClassAdapterEClass;
	}

	public EAttribute getCustomClassAdapter_UseCustomClass() {
		return (EAttribute) customClassAdapterEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getCustomClassAdapter_ClassName() {
		return (EAttribute) customClassAdapterEClass.getEStructuralFeatures().get(1);
	}

	public EReference getHttpCallConfiguration_NTLMAuthentification() {
		return (EReference) httpCallConfigurationEClass.getEStructuralFeatures().get(7);
	}

	public EAttribute getHttpCallConfiguration_UseNTLMAuth() {
		return (EAttribute) httpCallConfigurationEClass.getEStructuralFeatures().get(8);
	}

	public EReference getHttpCallConfiguration_KerberosAuthentification() {
		return (EReference) httpCallConfigurationEClass.getEStructuralFeatures().get(9);
	}

	public EAttribute getHttpCallConfiguration_UseKerberosAuth() {
		return (EAttribute) httpCallConfigurationEClass.getEStructuralFeatures().get(10);
	}

	public EReference getHttpCallConfiguration_CustomClassAdapter() {
		return (EReference) httpCallConfigurationEClass.getEStructuralFeatures().get(11);
	}

	public EAttribute getProxy_UseNTLMAuth() {
		return (EAttribute) proxyEClass.getEStructuralFeatures().get(4);
	}

	public EReference getProxy_NTLMAuthentification() {
		return (EReference) proxyEClass.getEStructuralFeatures().get(5);
	}

	public EReference getHttpCallConfigurationAlias_RestParameters() {
		return (EReference) httpCallConfigurationAliasEClass.getEStructuralFeatures().get(4);
	}

	public EReference getHttpCallConfigurationAlias_RestResource() {
		return (EReference) httpCallConfigurationAliasEClass.getEStructuralFeatures().get(5);
	}

	public EReference getHttpCallConfigurationAlias_RestParameterSeparator() {
		return (EReference) httpCallConfigurationAliasEClass.getEStructuralFeatures().get(6);
	}

	public EAttribute getHttpCallConfigurationAlias_RestUrlParse() {
		return (EAttribute) httpCallConfigurationAliasEClass.getEStructuralFeatures().get(7);
	}

	public EReference getHttpCallConfigurationAlias_CookieVersion() {
		return (EReference) httpCallConfigurationAliasEClass.getEStructuralFeatures().get(8);
	}

	public EAttribute getHttpCallConfigurationAlias_UseSetCookie2() {
		return (EAttribute) httpCallConfigurationAliasEClass.getEStructuralFeatures().get(9);
	}

	public EAttribute getHttpCallConfiguration_IsHTTP2() {
		return (EAttribute) httpCallConfigurationEClass.getEStructuralFeatures().get(12);
	}

	public EAttribute getNTLMAuthentification_Version2() {
		return (EAttribute) ntlmAuthentificationEClass.getEStructuralFeatures().get(6);
	}

	public EAttribute getHttpCallConfiguration_UseSNI() {
		return (EAttribute) httpCallConfigurationEClass.getEStructuralFeatures().get(13);
	}

	public EReference getHttpCallConfiguration_VariousProperties() {
		return (EReference) httpCallConfigurationEClass.getEStructuralFeatures().get(14);
	}

	public EReference getHttpCallConfiguration_GlobalHeaders() {
		return (EReference) httpCallConfigurationEClass.getEStructuralFeatures().get(15);
	}

	public EReference getHttpCallConfiguration_GlobalCookies() {
		return (EReference) httpCallConfigurationEClass.getEStructuralFeatures().get(16);
	}

	private boolean isCreated = false;

	/**
	 * Creates the meta-model objects for the package. This method is
	 * guarded to have no affect on any invocation but its first.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 */
	public void createPackageContents() {
		if (isCreated)
			return;
		isCreated = true;

		// Create classes and their features
		sslConnectionEClass = createEClass(SSL_CONNECTION);
		createEAttribute(sslConnectionEClass, SSL_CONNECTION__STORE_ALIAS);

		proxyEClass = createEClass(PROXY);
		createEAttribute(proxyEClass, PROXY__ADRESSE);
		createEAttribute(proxyEClass, PROXY__PORT);
		createEAttribute(proxyEClass, PROXY__USE_BASIC_AUTH);
		createEReference(proxyEClass, PROXY__BASIC_AUTHENTIFICATION);

		httpCallConfigurationAliasEClass = createEClass(HTTP_CALL_CONFIGURATION_ALIAS);
		createEReference(httpCallConfigurationAliasEClass,
				HTTP_CALL_CONFIGURATION_ALIAS__HEADEROPTIONS);
		createEReference(httpCallConfigurationAliasEClass,
				HTTP_CALL_CONFIGURATION_ALIAS__COOKIES);
		createEReference(httpCallConfigurationAliasEClass,
				HTTP_CALL_CONFIGURATION_ALIAS__URL);
		createEAttribute(httpCallConfigurationAliasEClass,
				HTTP_CALL_CONFIGURATION_ALIAS__HTTP_METHOD);

		httpProtocolEClass = createEClass(HTTP_PROTOCOL);
		createEAttribute(httpProtocolEClass, HTTP_PROTOCOL__VERSION);

		connectionTypeEClass = createEClass(CONNECTION_TYPE);
		createEAttribute(connectionTypeEClass, CONNECTION_TYPE__KEEP_ALIVE);

		httpCallConfigurationEClass = createEClass(HTTP_CALL_CONFIGURATION);
		createEReference(httpCallConfigurationEClass,
				HTTP_CALL_CONFIGURATION__CONNECTION_TYPE);
		createEReference(httpCallConfigurationEClass,
				HTTP_CALL_CONFIGURATION__SSL_CONNECTION);
		createEReference(httpCallConfigurationEClass,
				HTTP_CALL_CONFIGURATION__PROXY);
		createEReference(httpCallConfigurationEClass,
				HTTP_CALL_CONFIGURATION__BASIC_AUTHENTIFICATION);
		createEAttribute(httpCallConfigurationEClass,
				HTTP_CALL_CONFIGURATION__USE_SSL_CONNECTION);
		createEAttribute(httpCallConfigurationEClass,
				HTTP_CALL_CONFIGURATION__USE_PROXY);
		createEAttribute(httpCallConfigurationEClass,
				HTTP_CALL_CONFIGURATION__USE_BASIC_AUTH);

		ntlmAuthentificationEClass = createEClass(NTLM_AUTHENTIFICATION);
		createEAttribute(ntlmAuthentificationEClass, NTLM_AUTHENTIFICATION__NEG_DOMAIN_NAME);
		createEAttribute(ntlmAuthentificationEClass, NTLM_AUTHENTIFICATION__NEG_HOST_NAME);
		createEAttribute(ntlmAuthentificationEClass, NTLM_AUTHENTIFICATION__AUT_DOMAIN_NAME);
		createEAttribute(ntlmAuthentificationEClass, NTLM_AUTHENTIFICATION__AUT_HOST_NAME);
		createEAttribute(ntlmAuthentificationEClass, NTLM_AUTHENTIFICATION__AUT_USER_NAME);
		createEAttribute(ntlmAuthentificationEClass, NTLM_AUTHENTIFICATION__AUTH_PASS_WORD);

		kerberosAuthentificationEClass = createEClass(KERBEROS_AUTHENTIFICATION);
		createEAttribute(kerberosAuthentificationEClass, KERBEROS_AUTHENTIFICATION__REALM);
		createEAttribute(kerberosAuthentificationEClass, KERBEROS_AUTHENTIFICATION__USER_NAME);
		createEAttribute(kerberosAuthentificationEClass, KERBEROS_AUTHENTIFICATION__PASSWORD);
		createEReference(kerberosAuthentificationEClass, KERBEROS_AUTHENTIFICATION__CONFIGURATION_FILE);

		customClassAdapterEClass = createEClass(CUSTOM_CLASS_ADAPTER);
		createEAttribute(customClassAdapterEClass, CUSTOM_CLASS_ADAPTER__USE_CUSTOM_CLASS);
		createEAttribute(customClassAdapterEClass, CUSTOM_CLASS_ADAPTER__CLASS_NAME);
		createEReference(httpCallConfigurationEClass, HTTP_CALL_CONFIGURATION__NTLMAUTHENTIFICATION);
		createEAttribute(httpCallConfigurationEClass, HTTP_CALL_CONFIGURATION__USE_NTLMAUTH);
		createEReference(httpCallConfigurationEClass, HTTP_CALL_CONFIGURATION__KERBEROS_AUTHENTIFICATION);
		createEAttribute(httpCallConfigurationEClass, HTTP_CALL_CONFIGURATION__USE_KERBEROS_AUTH);
		createEReference(httpCallConfigurationEClass, HTTP_CALL_CONFIGURATION__CUSTOM_CLASS_ADAPTER);
		createEAttribute(proxyEClass, PROXY__USE_NTLMAUTH);
		createEReference(proxyEClass, PROXY__NTLMAUTHENTIFICATION);
		createEReference(httpCallConfigurationAliasEClass, HTTP_CALL_CONFIGURATION_ALIAS__REST_PARAMETERS);
		createEReference(httpCallConfigurationAliasEClass, HTTP_CALL_CONFIGURATION_ALIAS__REST_RESOURCE);
		createEReference(httpCallConfigurationAliasEClass, HTTP_CALL_CONFIGURATION_ALIAS__REST_PARAMETER_SEPARATOR);
		createEAttribute(httpCallConfigurationAliasEClass, HTTP_CALL_CONFIGURATION_ALIAS__REST_URL_PARSE);
		createEReference(httpCallConfigurationAliasEClass, HTTP_CALL_CONFIGURATION_ALIAS__COOKIE_VERSION);
		createEAttribute(httpCallConfigurationAliasEClass, HTTP_CALL_CONFIGURATION_ALIAS__USE_SET_COOKIE2);
		createEAttribute(httpCallConfigurationEClass, HTTP_CALL_CONFIGURATION__IS_HTTP2);
		createEAttribute(ntlmAuthentificationEClass, NTLM_AUTHENTIFICATION__VERSION2);
		createEAttribute(httpCallConfigurationEClass, HTTP_CALL_CONFIGURATION__USE_SNI);
		createEReference(httpCallConfigurationEClass, HTTP_CALL_CONFIGURATION__VARIOUS_PROPERTIES);
		createEReference(httpCallConfigurationEClass, HTTP_CALL_CONFIGURATION__GLOBAL_HEADERS);
		createEReference(httpCallConfigurationEClass, HTTP_CALL_CONFIGURATION__GLOBAL_COOKIES);
	}

	private boolean isInitialized = false;

	/**
	 * Complete the initialization of the package and its meta-model.  This
	 * method is guarded to have no affect on any invocation but its first.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 */
	public void initializePackageContents() {
		if (isInitialized)
			return;
		isInitialized = true;

		// Initialize package
		setName(eNAME);
		setNsPrefix(eNS_PREFIX);
		setNsURI(eNS_URI);

		// Obtain other dependent packages
		ProtocolPackage theProtocolPackage = (ProtocolPackage) EPackage.Registry.INSTANCE
				.getEPackage(ProtocolPackage.eNS_URI);
		UtilsPackage theUtilsPackage = (UtilsPackage) EPackage.Registry.INSTANCE
				.getEPackage(UtilsPackage.eNS_URI);

		// Add supertypes to classes
		httpCallConfigurationAliasEClass.getESuperTypes().add(
				theProtocolPackage.getProtocolConfigurationAlias());
		httpProtocolEClass
				.getESuperTypes().add(theProtocolPackage.getProtocol());
		httpCallConfigurationEClass.getESuperTypes().add(
				theProtocolPackage.getProtocolConfiguration());

		// Initialize classes and features; add operations and parameters
		initEClass(sslConnectionEClass, SSLConnection.class, "SSLConnection",
				!IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getSSLConnection_StoreAlias(), ecorePackage.getEString(),
				"storeAlias", null, 0, 1, SSLConnection.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
				!IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(proxyEClass, Proxy.class, "Proxy", !IS_ABSTRACT,
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getProxy_Adresse(), ecorePackage.getEString(),
				"adresse", null, 0, 1, Proxy.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEAttribute(getProxy_Port(), ecorePackage.getEIntegerObject(),
				"port", null, 0, 1, Proxy.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getProxy_UseBasicAuth(), ecorePackage.getEBoolean(),
				"useBasicAuth", null, 0, 1, Proxy.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		initEReference(getProxy_BasicAuthentification(),
				theProtocolPackage.getBasicAuthentification(), null,
				"BasicAuthentification", null, 0, 1, Proxy.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);

		initEClass(httpCallConfigurationAliasEClass,
				HttpCallConfigurationAlias.class,
				"HttpCallConfigurationAlias", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		initEReference(getHttpCallConfigurationAlias_Headeroptions(),
				theUtilsPackage.getSimpleProperty(), null, "headeroptions",
				null, 0, -1, HttpCallConfigurationAlias.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getHttpCallConfigurationAlias_Cookies(),
				theUtilsPackage.getSimpleProperty(), null, "cookies", null, 0,
				-1, HttpCallConfigurationAlias.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getHttpCallConfigurationAlias_Url(),
				theUtilsPackage.getReferencedString(), null, "url", null, 0, 1,
				HttpCallConfigurationAlias.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getHttpCallConfigurationAlias_HttpMethod(),
				ecorePackage.getEString(), "httpMethod", null, 0, 1,
				HttpCallConfigurationAlias.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);

		initEClass(httpProtocolEClass, HttpProtocol.class, "HttpProtocol",
				!IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getHttpProtocol_Version(), ecorePackage.getEString(),
				"version", null, 0, 1, HttpProtocol.class, !IS_TRANSIENT,
				!IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);

		initEClass(connectionTypeEClass, ConnectionType.class,
				"ConnectionType", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getConnectionType_KeepAlive(),
				ecorePackage.getEBooleanObject(), "keepAlive", null, 0, 1,
				ConnectionType.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);

		initEClass(httpCallConfigurationEClass, HttpCallConfiguration.class,
				"HttpCallConfiguration", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		initEReference(getHttpCallConfiguration_ConnectionType(),
				this.getConnectionType(), null, "ConnectionType", null, 1, 1,
				HttpCallConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getHttpCallConfiguration_SSLConnection(),
				this.getSSLConnection(), null, "SSLConnection", null, 0, 1,
				HttpCallConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES,
				!IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getHttpCallConfiguration_Proxy(), this.getProxy(),
				null, "Proxy", null, 0, 1, HttpCallConfiguration.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEReference(getHttpCallConfiguration_BasicAuthentification(),
				theProtocolPackage.getBasicAuthentification(), null,
				"BasicAuthentification", null, 0, 1, HttpCallConfiguration.class,
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
				!IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getHttpCallConfiguration_UseSSLConnection(),
				ecorePackage.getEBoolean(), "useSSLConnection", null, 0, 1,
				HttpCallConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getHttpCallConfiguration_UseProxy(),
				ecorePackage.getEBoolean(), "useProxy", null, 0, 1,
				HttpCallConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		initEAttribute(getHttpCallConfiguration_UseBasicAuth(),
				ecorePackage.getEBoolean(), "useBasicAuth", null, 0, 1,
				HttpCallConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE,
				IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);

		initEClass(ntlmAuthentificationEClass, NTLMAuthentification.class, "NTLMAuthentification", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		initEAttribute(getNTLMAuthentification_NegDomainName(), ecorePackage.getEString(), "negDomainName", null, 0, 1, NTLMAuthentification.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getNTLMAuthentification_NegHostName(), ecorePackage.getEString(), "negHostName", null, 0, 1, NTLMAuthentification.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getNTLMAuthentification_AutDomainName(), ecorePackage.getEString(), "autDomainName", null, 0, 1, NTLMAuthentification.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getNTLMAuthentification_AutHostName(), ecorePackage.getEString(), "autHostName", null, 0, 1, NTLMAuthentification.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getNTLMAuthentification_AutUserName(), ecorePackage.getEString(), "autUserName", null, 0, 1, NTLMAuthentification.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getNTLMAuthentification_AuthPassWord(), ecorePackage.getEString(), "authPassWord", null, 0, 1, NTLMAuthentification.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

		initEClass(kerberosAuthentificationEClass, KerberosAuthentification.class, "KerberosAuthentification", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		initEAttribute(getKerberosAuthentification_Realm(), ecorePackage.getEString(), "realm", null, 0, 1, KerberosAuthentification.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getKerberosAuthentification_UserName(), ecorePackage.getEString(), "userName", null, 0, 1, KerberosAuthentification.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getKerberosAuthentification_Password(), ecorePackage.getEString(), "password", null, 0, 1, KerberosAuthentification.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEReference(getKerberosAuthentification_ConfigurationFile(), ((AdaptationPackage) EPackage.Registry.INSTANCE.getEPackage(AdaptationPackage.eNS_URI)).getResourceProxy(), null, "configurationFile", null, 0, 1, KerberosAuthentification.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$

		initEClass(customClassAdapterEClass, CustomClassAdapter.class, "CustomClassAdapter", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		initEAttribute(getCustomClassAdapter_UseCustomClass(), ecorePackage.getEBoolean(), "useCustomClass", null, 0, 1, CustomClassAdapter.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getCustomClassAdapter_ClassName(), ecorePackage.getEString(), "className", "", 0, 1, CustomClassAdapter.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEReference(getHttpCallConfiguration_NTLMAuthentification(), this.getNTLMAuthentification(), null, "NTLMAuthentification", null, 0, 1, HttpCallConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getHttpCallConfiguration_UseNTLMAuth(), ecorePackage.getEBoolean(), "useNTLMAuth", null, 0, 1, HttpCallConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEReference(getHttpCallConfiguration_KerberosAuthentification(), this.getKerberosAuthentification(), null, "KerberosAuthentification", null, 0, 1, HttpCallConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getHttpCallConfiguration_UseKerberosAuth(), ecorePackage.getEBoolean(), "useKerberosAuth", null, 0, 1, HttpCallConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEReference(getHttpCallConfiguration_CustomClassAdapter(), this.getCustomClassAdapter(), null, "CustomClassAdapter", null, 0, 1, HttpCallConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getProxy_UseNTLMAuth(), ecorePackage.getEBoolean(), "useNTLMAuth", null, 0, 1, Proxy.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEReference(getProxy_NTLMAuthentification(), this.getNTLMAuthentification(), null, "NTLMAuthentification", null, 0, 1, Proxy.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEReference(getHttpCallConfigurationAlias_RestParameters(), theUtilsPackage.getSimpleProperty(), null, "restParameters", null, 0, -1, HttpCallConfigurationAlias.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEReference(getHttpCallConfigurationAlias_RestResource(), theUtilsPackage.getReferencedString(), null, "restResource", null, 0, 1, HttpCallConfigurationAlias.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEReference(getHttpCallConfigurationAlias_RestParameterSeparator(), theUtilsPackage.getReferencedString(), null, "restParameterSeparator", null, 0, 1, HttpCallConfigurationAlias.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getHttpCallConfigurationAlias_RestUrlParse(), ecorePackage.getEBoolean(), "restUrlParse", null, 0, 1, HttpCallConfigurationAlias.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEReference(getHttpCallConfigurationAlias_CookieVersion(), theUtilsPackage.getReferencedString(), null, "cookieVersion", null, 0, 1, HttpCallConfigurationAlias.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getHttpCallConfigurationAlias_UseSetCookie2(), ecorePackage.getEBoolean(), "useSetCookie2", null, 0, 1, HttpCallConfigurationAlias.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getHttpCallConfiguration_IsHTTP2(), ecorePackage.getEBoolean(), "isHTTP2", null, 0, 1, HttpCallConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getNTLMAuthentification_Version2(), ecorePackage.getEBoolean(), "version2", null, 0, 1, NTLMAuthentification.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getHttpCallConfiguration_UseSNI(), ecorePackage.getEBoolean(), "useSNI", null, 0, 1, HttpCallConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEReference(getHttpCallConfiguration_VariousProperties(), theUtilsPackage.getSimpleProperty(), null, "variousProperties", null, 0, -1, HttpCallConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEReference(getHttpCallConfiguration_GlobalHeaders(), theUtilsPackage.getSimpleProperty(), null, "globalHeaders", null, 0, -1, HttpCallConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		initEReference(getHttpCallConfiguration_GlobalCookies(), theUtilsPackage.getSimpleProperty(), null, "globalCookies", null, 0, -1, HttpCallConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
	}

} //HttpPackageImpl
