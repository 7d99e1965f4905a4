package com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.protocol.http.impl;

import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.DatamodelPackage;
import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.impl.DatamodelPackageImpl;
import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.protocol.http.HttpCallConfigurationAlias;
import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.protocol.http.HttpFactory;
import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.protocol.http.HttpPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.AdaptationPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.impl.AdaptationPackageImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.mime.MimePackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.mime.impl.MimePackageImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.ConnectionType;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpProtocol;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.Proxy;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.SSLConnection;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.impl.ProtocolPackageImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.JmsPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.impl.JmsPackageImpl;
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

public class HttpPackageImpl extends EPackageImpl implements HttpPackage 
	{

	/**
	 * Creates an instance of the model <b>Package</b>, registered with
	 * {@link org.eclipse.emf.ecore.EPackage.Registry EPackage.Registry} by the package
	 * package URI value.
	 * <p>Note: the correct way to create the package is via the static
	 * factory method {@link #init init()}, which also performs
	 * initialization of the package, or returns the registered package,
	 * if one already exists.
	 * </p>
	 * @see org.eclipse.emf.ecore.EPackage.Registry
	 * @see #init()
	 * @generated
	 */
	private HttpPackageImpl()
		{
		super("http:///com/ibm/rational/test/lt/models/wscore7001/datamodel/protocol/http.ecore", HttpFactory.eINSTANCE);
		}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private static boolean isInited = false;

	/**
	 * <!-- begin-user-doc -->
	 * This method is used to initialize {@link HttpPackage#eINSTANCE} when that field is accessed.
	 * Clients should not invoke it directly. Instead, they should simply access that field to obtain
	 * the package.
	 * 
	 * Simply invoking this method causes the package to be registered.
	 * <!-- end-user-doc -->
	 * @nongenerated
	 * @see org.eclipse.emf.ecore.EPackage.Registry
	 */
	public static HttpPackage init()
		{
		if (isInited) return (HttpPackage)EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore7001/datamodel/protocol/http.ecore");
		// Obtain or create and register package
		HttpPackageImpl theHttpPackage;
		Object existingPackage = EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore7001/datamodel/protocol/http.ecore");
		if (existingPackage instanceof HttpPackageImpl)
			theHttpPackage = (HttpPackageImpl)existingPackage;
		else
			{
			existingPackage = new HttpPackageImpl();
			theHttpPackage = (HttpPackageImpl)existingPackage;
			}

		// Initialize simple dependencies
		isInited = true;
		UtilsPackageImpl theUtilsPackage = (UtilsPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/utils.ecore") instanceof UtilsPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/utils.ecore") : UtilsPackage.eINSTANCE);
		TypesPackageImpl theTypesPackage = (TypesPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/types.ecore") instanceof TypesPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/types.ecore") : TypesPackage.eINSTANCE);
		TransportPackageImpl theTransportPackage = (TransportPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/transport.ecore") instanceof TransportPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/transport.ecore") : TransportPackage.eINSTANCE);
		DatamodelPackageImpl theDatamodelPackage = (DatamodelPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore7001/datamodel.ecore") instanceof DatamodelPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore7001/datamodel.ecore") : DatamodelPackage.eINSTANCE);
		MimePackageImpl theMimePackage = (MimePackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/mime.ecore") instanceof MimePackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/mime.ecore") : MimePackage.eINSTANCE);
		WsdlPackageImpl theWsdlPackage = (WsdlPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/wsdl.ecore") instanceof WsdlPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/wsdl.ecore") : WsdlPackage.eINSTANCE);
		ProtocolPackageImpl theProtocolPackage = (ProtocolPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol.ecore") instanceof ProtocolPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol.ecore") : ProtocolPackage.eINSTANCE);
		JmsPackageImpl theJmsPackage = (JmsPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/jms.ecore") instanceof JmsPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/jms.ecore") : JmsPackage.eINSTANCE);
		SerializationPackageImpl theSerializationPackage = (SerializationPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/serialization.ecore") instanceof SerializationPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/serialization.ecore") : SerializationPackage.eINSTANCE);
		SecurityPackageImpl theSecurityPackage = (SecurityPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/security.ecore") instanceof SecurityPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/security.ecore") : SecurityPackage.eINSTANCE);
		XmlsecPackageImpl theXmlsecPackage = (XmlsecPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/security/xmlsec.ecore") instanceof XmlsecPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/security/xmlsec.ecore") : XmlsecPackage.eINSTANCE);
		XmlPackageImpl theXmlPackage = (XmlPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/xml.ecore") instanceof XmlPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/xml.ecore") : XmlPackage.eINSTANCE);
		AdaptationPackageImpl theAdaptationPackage = (AdaptationPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/adaptation.ecore") instanceof AdaptationPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/adaptation.ecore") : AdaptationPackage.eINSTANCE);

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
		theSerializationPackage.createPackageContents();
		theSecurityPackage.createPackageContents();
		theXmlsecPackage.createPackageContents();
		theXmlPackage.createPackageContents();
		theAdaptationPackage.createPackageContents();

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
		theSerializationPackage.initializePackageContents();
		theSecurityPackage.initializePackageContents();
		theXmlsecPackage.initializePackageContents();
		theXmlPackage.initializePackageContents();
		theAdaptationPackage.initializePackageContents();

		// Mark meta-data to indicate it can't be changed
		theHttpPackage.freeze();

		return theHttpPackage;
		}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private EClass sslConnectionEClass = null;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private EClass proxyEClass = null;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private EClass httpCallConfigurationAliasEClass = null;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private EClass httpProtocolEClass = null;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private EClass connectionTypeEClass = null;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private EClass httpCallConfigurationEClass = null;

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.SSLConnection <em>SSL Connection</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>SSL Connection</em>'.
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.SSLConnection
	 * @generated
	 */
	public EClass getSSLConnection()
		{
		return sslConnectionEClass;
		}

	/**
	 * Returns the meta object for the attribute '<em>Store Alias</em>' of '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.SSLConnection <em>SSL Connection</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Store Alias</em>'.
	 * @see #getSSLConnection()
	 * @generated
	 */
	public EAttribute getSSLConnection_StoreAlias()
		{
		return (EAttribute)sslConnectionEClass.getEStructuralFeatures().get(0);
		}

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.Proxy <em>Proxy</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Proxy</em>'.
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.Proxy
	 * @generated
	 */
	public EClass getProxy()
		{
		return proxyEClass;
		}

	/**
	 * Returns the meta object for the attribute '<em>Adresse</em>' of '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.Proxy <em>Proxy</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Adresse</em>'.
	 * @see #getProxy()
	 * @generated
	 */
	public EAttribute getProxy_Adresse()
		{
		return (EAttribute)proxyEClass.getEStructuralFeatures().get(0);
		}

	/**
	 * Returns the meta object for the attribute '<em>Port</em>' of '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.Proxy <em>Proxy</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Port</em>'.
	 * @see #getProxy()
	 * @generated
	 */
	public EAttribute getProxy_Port()
		{
		return (EAttribute)proxyEClass.getEStructuralFeatures().get(1);
		}

	/**
	 * Returns the meta object for the attribute '<em>Use Basic Auth</em>' of '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.Proxy <em>Proxy</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Use Basic Auth</em>'.
	 * @see #getProxy()
	 * @generated
	 */
	public EAttribute getProxy_UseBasicAuth()
		{
		return (EAttribute)proxyEClass.getEStructuralFeatures().get(2);
		}

	/**
	 * Returns the meta object for the containment reference '<em>Basic Authentification</em>' of '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.Proxy <em>Proxy</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the containment reference '<em>Basic Authentification</em>'.
	 * @see #getProxy()
	 * @generated
	 */
	public EReference getProxy_BasicAuthentification()
		{
		return (EReference)proxyEClass.getEStructuralFeatures().get(3);
		}

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.protocol.http.HttpCallConfigurationAlias <em>Http Call Configuration Alias</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Http Call Configuration Alias</em>'.
	 * @see com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.protocol.http.HttpCallConfigurationAlias
	 * @generated
	 */
	public EClass getHttpCallConfigurationAlias()
		{
		return httpCallConfigurationAliasEClass;
		}

	/**
	 * Returns the meta object for the containment reference list '<em>Headeroptions</em>' of '{@link com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.protocol.http.HttpCallConfigurationAlias <em>Http Call Configuration Alias</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the containment reference list '<em>Headeroptions</em>'.
	 * @see #getHttpCallConfigurationAlias()
	 * @generated
	 */
	public EReference getHttpCallConfigurationAlias_Headeroptions()
		{
		return (EReference)httpCallConfigurationAliasEClass.getEStructuralFeatures().get(0);
		}

	/**
	 * Returns the meta object for the containment reference list '<em>Cookies</em>' of '{@link com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.protocol.http.HttpCallConfigurationAlias <em>Http Call Configuration Alias</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the containment reference list '<em>Cookies</em>'.
	 * @see #getHttpCallConfigurationAlias()
	 * @generated
	 */
	public EReference getHttpCallConfigurationAlias_Cookies()
		{
		return (EReference)httpCallConfigurationAliasEClass.getEStructuralFeatures().get(1);
		}

	/**
	 * Returns the meta object for the attribute '<em>Url</em>' of '{@link com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.protocol.http.HttpCallConfigurationAlias <em>Http Call Configuration Alias</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Url</em>'.
	 * @see #getHttpCallConfigurationAlias()
	 * @generated
	 */
	public EAttribute getHttpCallConfigurationAlias_Url()
		{
		return (EAttribute)httpCallConfigurationAliasEClass.getEStructuralFeatures().get(2);
		}

	/**
	 * Returns the meta object for the attribute '<em>Soap Action</em>' of '{@link com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.protocol.http.HttpCallConfigurationAlias <em>Http Call Configuration Alias</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Soap Action</em>'.
	 * @see #getHttpCallConfigurationAlias()
	 * @generated
	 */
	public EAttribute getHttpCallConfigurationAlias_SoapAction()
		{
		return (EAttribute)httpCallConfigurationAliasEClass.getEStructuralFeatures().get(3);
		}

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpProtocol <em>Http Protocol</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Http Protocol</em>'.
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpProtocol
	 * @generated
	 */
	public EClass getHttpProtocol()
		{
		return httpProtocolEClass;
		}

	/**
	 * Returns the meta object for the attribute '<em>Version</em>' of '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpProtocol <em>Http Protocol</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Version</em>'.
	 * @see #getHttpProtocol()
	 * @generated
	 */
	public EAttribute getHttpProtocol_Version()
		{
		return (EAttribute)httpProtocolEClass.getEStructuralFeatures().get(0);
		}

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.ConnectionType <em>Connection Type</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Connection Type</em>'.
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.ConnectionType
	 * @generated
	 */
	public EClass getConnectionType()
		{
		return connectionTypeEClass;
		}

	/**
	 * Returns the meta object for the attribute '<em>Keep Alive</em>' of '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.ConnectionType <em>Connection Type</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Keep Alive</em>'.
	 * @see #getConnectionType()
	 * @generated
	 */
	public EAttribute getConnectionType_KeepAlive()
		{
		return (EAttribute)connectionTypeEClass.getEStructuralFeatures().get(0);
		}

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfiguration <em>Http Call Configuration</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Http Call Configuration</em>'.
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfiguration
	 * @generated
	 */
	public EClass getHttpCallConfiguration()
		{
		return httpCallConfigurationEClass;
		}

	/**
	 * Returns the meta object for the containment reference '<em>Connection Type</em>' of '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfiguration <em>Http Call Configuration</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the containment reference '<em>Connection Type</em>'.
	 * @see #getHttpCallConfiguration()
	 * @generated
	 */
	public EReference getHttpCallConfiguration_ConnectionType()
		{
		return (EReference)httpCallConfigurationEClass.getEStructuralFeatures().get(0);
		}

	/**
	 * Returns the meta object for the containment reference '<em>SSL Connection</em>' of '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfiguration <em>Http Call Configuration</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the containment reference '<em>SSL Connection</em>'.
	 * @see #getHttpCallConfiguration()
	 * @generated
	 */
	public EReference getHttpCallConfiguration_SSLConnection()
		{
		return (EReference)httpCallConfigurationEClass.getEStructuralFeatures().get(1);
		}

	/**
	 * Returns the meta object for the containment reference '<em>Proxy</em>' of '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfiguration <em>Http Call Configuration</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the containment reference '<em>Proxy</em>'.
	 * @see #getHttpCallConfiguration()
	 * @generated
	 */
	public EReference getHttpCallConfiguration_Proxy()
		{
		return (EReference)httpCallConfigurationEClass.getEStructuralFeatures().get(2);
		}

	/**
	 * Returns the meta object for the containment reference '<em>Basic Authentification</em>' of '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfiguration <em>Http Call Configuration</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the containment reference '<em>Basic Authentification</em>'.
	 * @see #getHttpCallConfiguration()
	 * @generated
	 */
	public EReference getHttpCallConfiguration_BasicAuthentification()
		{
		return (EReference)httpCallConfigurationEClass.getEStructuralFeatures().get(3);
		}

	/**
	 * Returns the meta object for the attribute '<em>Use SSL Connection</em>' of '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfiguration <em>Http Call Configuration</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Use SSL Connection</em>'.
	 * @see #getHttpCallConfiguration()
	 * @generated
	 */
	public EAttribute getHttpCallConfiguration_UseSSLConnection()
		{
		return (EAttribute)httpCallConfigurationEClass.getEStructuralFeatures().get(4);
		}

	/**
	 * Returns the meta object for the attribute '<em>Use Proxy</em>' of '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfiguration <em>Http Call Configuration</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Use Proxy</em>'.
	 * @see #getHttpCallConfiguration()
	 * @generated
	 */
	public EAttribute getHttpCallConfiguration_UseProxy()
		{
		return (EAttribute)httpCallConfigurationEClass.getEStructuralFeatures().get(5);
		}

	/**
	 * Returns the meta object for the attribute '<em>Use Basic Auth</em>' of '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfiguration <em>Http Call Configuration</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Use Basic Auth</em>'.
	 * @see #getHttpCallConfiguration()
	 * @generated
	 */
	public EAttribute getHttpCallConfiguration_UseBasicAuth()
		{
		return (EAttribute)httpCallConfigurationEClass.getEStructuralFeatures().get(6);
		}

	/**
	 * Returns the factory that creates the instances of the model.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the factory that creates the instances of the model.
	 * @generated
	 */
	public HttpFactory getHttpFactory()
		{
		return (HttpFactory)getEFactoryInstance();
		}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private boolean isCreated = false;

	/**
	 * Creates the meta-model objects for the package.  This method is
	 * guarded to have no affect on any invocation but its first.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void createPackageContents()
		{
		if (isCreated) return;
		isCreated = true;

		// Create classes and their features; feature ids of subclasses follow the inherited features
		sslConnectionEClass = createEClass(0);
		createEAttribute(sslConnectionEClass, 0);

		proxyEClass = createEClass(1);
		createEAttribute(proxyEClass, 0);
		createEAttribute(proxyEClass, 1);
		createEAttribute(proxyEClass, 2);
		createEReference(proxyEClass, 3);

		httpCallConfigurationAliasEClass = createEClass(2);
		createEReference(httpCallConfigurationAliasEClass, 1);
		createEReference(httpCallConfigurationAliasEClass, 2);
		createEAttribute(httpCallConfigurationAliasEClass, 3);
		createEAttribute(httpCallConfigurationAliasEClass, 4);

		httpProtocolEClass = createEClass(3);
		createEAttribute(httpProtocolEClass, 3);

		connectionTypeEClass = createEClass(4);
		createEAttribute(connectionTypeEClass, 0);

		httpCallConfigurationEClass = createEClass(5);
		createEReference(httpCallConfigurationEClass, 0);
		createEReference(httpCallConfigurationEClass, 1);
		createEReference(httpCallConfigurationEClass, 2);
		createEReference(httpCallConfigurationEClass, 3);
		createEAttribute(httpCallConfigurationEClass, 4);
		createEAttribute(httpCallConfigurationEClass, 5);
		createEAttribute(httpCallConfigurationEClass, 6);
		}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private boolean isInitialized = false;

	/**
	 * Complete the initialization of the package and its meta-model.  This
	 * method is guarded to have no affect on any invocation but its first.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void initializePackageContents()
		{
		if (isInitialized) return;
		isInitialized = true;

		// Initialize package
		setName("http");
		setNsPrefix("com.ibm.rational.test.lt.models.wscore7001.datamodel.protocol.http");
		setNsURI("http:///com/ibm/rational/test/lt/models/wscore7001/datamodel/protocol/http.ecore");

		// Obtain other dependent packages
		ProtocolPackage theProtocolPackage = (ProtocolPackage)EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol.ecore");
		UtilsPackage theUtilsPackage = (UtilsPackage)EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/wscore/utils.ecore");

		// Add supertypes to classes
		httpCallConfigurationAliasEClass.getESuperTypes().add(theProtocolPackage.getProtocolConfigurationAlias());
		httpProtocolEClass.getESuperTypes().add(theProtocolPackage.getProtocol());
		httpCallConfigurationEClass.getESuperTypes().add(theProtocolPackage.getProtocolConfiguration());

		// Initializing classes and features; add operations and parameters
		initEClass(sslConnectionEClass, SSLConnection.class, "SSLConnection", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getSSLConnection_StoreAlias(), ecorePackage.getEString(), "storeAlias", null, 0, 1, SSLConnection.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(proxyEClass, Proxy.class, "Proxy", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getProxy_Adresse(), ecorePackage.getEString(), "adresse", null, 0, 1, Proxy.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getProxy_Port(), ecorePackage.getEIntegerObject(), "port", null, 0, 1, Proxy.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getProxy_UseBasicAuth(), ecorePackage.getEBoolean(), "useBasicAuth", null, 0, 1, Proxy.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getProxy_BasicAuthentification(), theProtocolPackage.getBasicAuthentification(), null, "BasicAuthentification", null, 0, 1, Proxy.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(httpCallConfigurationAliasEClass, HttpCallConfigurationAlias.class, "HttpCallConfigurationAlias", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getHttpCallConfigurationAlias_Headeroptions(), theUtilsPackage.getSimpleProperty(), null, "headeroptions", null, 0, -1, HttpCallConfigurationAlias.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getHttpCallConfigurationAlias_Cookies(), theUtilsPackage.getSimpleProperty(), null, "cookies", null, 0, -1, HttpCallConfigurationAlias.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getHttpCallConfigurationAlias_Url(), ecorePackage.getEString(), "url", null, 0, 1, HttpCallConfigurationAlias.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getHttpCallConfigurationAlias_SoapAction(), ecorePackage.getEString(), "soapAction", null, 0, 1, HttpCallConfigurationAlias.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(httpProtocolEClass, HttpProtocol.class, "HttpProtocol", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getHttpProtocol_Version(), ecorePackage.getEString(), "version", null, 0, 1, HttpProtocol.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(connectionTypeEClass, ConnectionType.class, "ConnectionType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getConnectionType_KeepAlive(), ecorePackage.getEBooleanObject(), "keepAlive", null, 0, 1, ConnectionType.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(httpCallConfigurationEClass, HttpCallConfiguration.class, "HttpCallConfiguration", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEReference(getHttpCallConfiguration_ConnectionType(), this.getConnectionType(), null, "ConnectionType", null, 1, 1, HttpCallConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getHttpCallConfiguration_SSLConnection(), this.getSSLConnection(), null, "SSLConnection", null, 0, 1, HttpCallConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getHttpCallConfiguration_Proxy(), this.getProxy(), null, "Proxy", null, 0, 1, HttpCallConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getHttpCallConfiguration_BasicAuthentification(), theProtocolPackage.getBasicAuthentification(), null, "BasicAuthentification", null, 0, 1, HttpCallConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getHttpCallConfiguration_UseSSLConnection(), ecorePackage.getEBoolean(), "useSSLConnection", null, 0, 1, HttpCallConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getHttpCallConfiguration_UseProxy(), ecorePackage.getEBoolean(), "useProxy", null, 0, 1, HttpCallConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getHttpCallConfiguration_UseBasicAuth(), ecorePackage.getEBoolean(), "useBasicAuth", null, 0, 1, HttpCallConfiguration.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		}

	} //HttpPackageImpl
