package com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.impl;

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

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model <b>Factory</b>.
 * <!-- end-user-doc -->
 * @generated
 */
public class HttpFactoryImpl extends EFactoryImpl implements HttpFactory {
	/**
	 * Creates the default factory implementation.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public static HttpFactory init() {
		try {
			HttpFactory theHttpFactory = (HttpFactory)EPackage.Registry.INSTANCE.getEFactory("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/http.ecore"); 
			if (theHttpFactory != null) {
				return theHttpFactory;
			}
		}
		catch (Exception exception) {
			EcorePlugin.INSTANCE.log(exception);
		}
		return new HttpFactoryImpl();
	}

	/**
	 * Creates an instance of the factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public HttpFactoryImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EObject create(EClass eClass) {
		switch (eClass.getClassifierID()) {
			case 0: return createSSLConnection();
			case 1: return createProxy();
			case 2: return createHttpCallConfigurationAlias();
			case 3: return createHttpProtocol();
			case 4: return createConnectionType();
			case 5: return createHttpCallConfiguration();
			case 6: return createNTLMAuthentification();
			case 7: return createKerberosAuthentification();
			case 8: return createCustomClassAdapter();
			default:
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public SSLConnection createSSLConnection() {
		SSLConnectionImpl sslConnection = new SSLConnectionImpl();
		return sslConnection;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public Proxy createProxy() {
		ProxyImpl proxy = new ProxyImpl();
		return proxy;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public HttpCallConfigurationAlias createHttpCallConfigurationAlias() {
		HttpCallConfigurationAliasImpl httpCallConfigurationAlias = new HttpCallConfigurationAliasImpl();
		return httpCallConfigurationAlias;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public HttpProtocol createHttpProtocol() {
		HttpProtocolImpl httpProtocol = new HttpProtocolImpl();
		return httpProtocol;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public ConnectionType createConnectionType() {
		ConnectionTypeImpl connectionType = new ConnectionTypeImpl();
		return connectionType;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public HttpCallConfiguration createHttpCallConfiguration() {
		HttpCallConfigurationImpl httpCallConfiguration = new HttpCallConfigurationImpl();
		return httpCallConfiguration;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public HttpPackage getHttpPackage() {
		return (HttpPackage)getEPackage();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public static HttpPackage getPackage() {
		return HttpPackage.eINSTANCE;
	}

	public NTLMAuthentification createNTLMAuthentification() {
		return new NTLMAuthentificationImpl();
	}

	public KerberosAuthentification createKerberosAuthentification() {
		return new KerberosAuthentificationImpl();
	}

	public CustomClassAdapter createCustomClassAdapter() {
		return new CustomClassAdapterImpl();
	}

} //HttpFactoryImpl
