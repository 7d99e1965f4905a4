package com.ibm.rational.test.lt.models.behavior.http.impl;

import com.ibm.rational.test.lt.models.behavior.http.BasicAuthentication;
import com.ibm.rational.test.lt.models.behavior.http.ByteEncoding;
import com.ibm.rational.test.lt.models.behavior.http.ConnectionAuthentication;
import com.ibm.rational.test.lt.models.behavior.http.CypherSuite;
import com.ibm.rational.test.lt.models.behavior.http.EpfType;
import com.ibm.rational.test.lt.models.behavior.http.HTTPBlock;
import com.ibm.rational.test.lt.models.behavior.http.HTTPClientDelay;
import com.ibm.rational.test.lt.models.behavior.http.HTTPEntrustAuthentication;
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

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;
import org.eclipse.hyades.models.common.facades.behavioral.IAction;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model <b>Factory</b>.
 * <!-- end-user-doc -->
 * @generated
 */
public class HttpFactoryImpl extends EFactoryImpl implements HttpFactory {
	/**
	 * Creates an instance of the factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public static HttpFactory init() {
		try {
			HttpFactory theHttpFactory = (HttpFactory)EPackage.Registry.INSTANCE.getEFactory("http:///com/ibm/rational/test/lt/models/behavior/http.ecore"); 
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
	 * @deprecated
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Deprecated
	public static HttpPackage getPackage() {
		return HttpPackage.eINSTANCE;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EObject create(EClass eClass) {
		switch (eClass.getClassifierID()) {
			case 0: return createHTTPRequest();
			case 1: return createHTTPBlock();
			case 2: return createHTTPResponse();
			case 3: return createHTTPResponseHeader();
			case 5: return createHTTPResponseContent();
			case 6: return createHTTPRequestHeader();
			case 7: return createServerConnectionProxy();
			case 8: return createServerConnection();
			case 9: return createSSL();
			case 10: return createConnectionAuthentication();
			case 11: return createProxy();
			case 12: return createBasicAuthentication();
			case 13: return createHTTPRequestData();
			case 14: return createHTTPPostData();
			case 15: return createHTTPPostDataChunk();
			case 16: return createHTTPClientDelay();
			case 17: return createHTTPPage();
			case 18: return createHTTPRequestProxy();
			case 19: return createNTLM();
			case 20: return createKerberos();
			case 21: return createHTTPOptions();
			case 22: return createHTTPEntrustAuthentication();
			case 23: return createHTTPMultiRequest();
			default:
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public Object createFromString(EDataType eDataType, String initialValue) {
		switch (eDataType.getClassifierID()) {
			case 24:
				return createSSLProtocolFromString(eDataType, initialValue);
			case 25:
				return createProxyTypeFromString(eDataType, initialValue);
			case 26:
				return createHttpClientDelayTypeFromString(eDataType, initialValue);
			case 27:
				return createCypherSuiteFromString(eDataType, initialValue);
			case 28:
				return createByteEncodingFromString(eDataType, initialValue);
			case 29:
				return createTimeoutActionFromString(eDataType, initialValue);
			case 30:
				return createEpfTypeFromString(eDataType, initialValue);
			default:
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String convertToString(EDataType eDataType, Object instanceValue) {
		switch (eDataType.getClassifierID()) {
			case 24:
				return convertSSLProtocolToString(eDataType, instanceValue);
			case 25:
				return convertProxyTypeToString(eDataType, instanceValue);
			case 26:
				return convertHttpClientDelayTypeToString(eDataType, instanceValue);
			case 27:
				return convertCypherSuiteToString(eDataType, instanceValue);
			case 28:
				return convertByteEncodingToString(eDataType, instanceValue);
			case 29:
				return convertTimeoutActionToString(eDataType, instanceValue);
			case 30:
				return convertEpfTypeToString(eDataType, instanceValue);
			default:
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public HTTPRequest createHTTPRequest() {
		HTTPRequestImpl httpRequest = new HTTPRequestImpl();
		return httpRequest;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public HTTPRequest createHTTPRequest(IAction action) {
		HTTPRequestImpl httpRequest = new HTTPRequestImpl();
		httpRequest.setAction(action);
		return httpRequest;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public HTTPResponse createHTTPResponse() {
		HTTPResponseImpl httpResponse = new HTTPResponseImpl();
		return httpResponse;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public ServerConnection createServerConnection() {
		ServerConnectionImpl serverConnection = new ServerConnectionImpl();
		return serverConnection;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public HTTPPage createHTTPPage() {
		HTTPPageImpl httpPage = new HTTPPageImpl();
		return httpPage;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public HTTPRequestHeader createHTTPRequestHeader() {
		HTTPRequestHeaderImpl httpRequestHeader = new HTTPRequestHeaderImpl();
		return httpRequestHeader;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public HTTPResponseHeader createHTTPResponseHeader() {
		HTTPResponseHeaderImpl httpResponseHeader = new HTTPResponseHeaderImpl();
		return httpResponseHeader;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public HTTPResponseContent createHTTPResponseContent() {
		HTTPResponseContentImpl httpResponseContent = new HTTPResponseContentImpl();
		return httpResponseContent;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public HTTPPage createHTTPPage(IAction action) {
		HTTPPageImpl httpPage = new HTTPPageImpl();
		httpPage.setAction(action);
		return httpPage;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public SSL createSSL() {
		SSLImpl ssl = new SSLImpl();
		return ssl;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public BasicAuthentication createBasicAuthentication() {
		BasicAuthenticationImpl basicAuthentication = new BasicAuthenticationImpl();
		return basicAuthentication;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public ConnectionAuthentication createConnectionAuthentication() {
		ConnectionAuthenticationImpl connectionAuthentication = new ConnectionAuthenticationImpl();
		return connectionAuthentication;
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
	public HTTPRequestData createHTTPRequestData() {
		HTTPRequestDataImpl httpRequestData = new HTTPRequestDataImpl();
		return httpRequestData;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public HTTPPostData createHTTPPostData() {
		HTTPPostDataImpl httpPostData = new HTTPPostDataImpl();
		return httpPostData;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public HTTPPostDataChunk createHTTPPostDataChunk() {
		HTTPPostDataChunkImpl httpPostDataChunk = new HTTPPostDataChunkImpl();
		return httpPostDataChunk;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public HTTPClientDelay createHTTPClientDelay() {
		HTTPClientDelayImpl httpClientDelay = new HTTPClientDelayImpl();
		return httpClientDelay;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NTLM createNTLM() {
		NTLMImpl ntlm = new NTLMImpl();
		return ntlm;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public Kerberos createKerberos() {
		KerberosImpl kerberos = new KerberosImpl();
		return kerberos;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public HTTPRequestProxy createHTTPRequestProxy() {
		HTTPRequestProxyImpl httpRequestProxy = new HTTPRequestProxyImpl();
		return httpRequestProxy;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public HTTPOptions createHTTPOptions() {
		HTTPOptionsImpl httpOptions = new HTTPOptionsImpl();
		return httpOptions;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public HTTPEntrustAuthentication createHTTPEntrustAuthentication() {
		HTTPEntrustAuthenticationImpl httpEntrustAuthentication = new HTTPEntrustAuthenticationImpl();
		return httpEntrustAuthentication;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public HTTPMultiRequest createHTTPMultiRequest() {
		HTTPMultiRequestImpl httpMultiRequest = new HTTPMultiRequestImpl();
		return httpMultiRequest;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public CypherSuite createCypherSuiteFromString(EDataType eDataType, String initialValue) {
		CypherSuite result = CypherSuite.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String convertCypherSuiteToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public SSLProtocol createSSLProtocolFromString(EDataType eDataType, String initialValue) {
		SSLProtocol result = SSLProtocol.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String convertSSLProtocolToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public ProxyType createProxyTypeFromString(EDataType eDataType, String initialValue) {
		ProxyType result = ProxyType.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String convertProxyTypeToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public HttpClientDelayType createHttpClientDelayTypeFromString(EDataType eDataType, String initialValue) {
		HttpClientDelayType result = HttpClientDelayType.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String convertHttpClientDelayTypeToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public ByteEncoding createByteEncodingFromString(EDataType eDataType, String initialValue) {
		ByteEncoding result = ByteEncoding.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String convertByteEncodingToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public TimeoutAction createTimeoutActionFromString(EDataType eDataType, String initialValue) {
		TimeoutAction result = TimeoutAction.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String convertTimeoutActionToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EpfType createEpfTypeFromString(EDataType eDataType, String initialValue) {
		EpfType result = EpfType.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String convertEpfTypeToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public ServerConnectionProxy createServerConnectionProxy() {
		ServerConnectionProxyImpl serverConnectionProxy = new ServerConnectionProxyImpl();
		return serverConnectionProxy;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public HTTPBlock createHTTPBlock() {
		HTTPBlockImpl httpBlock = new HTTPBlockImpl();
		return httpBlock;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public HttpPackage getHttpPackage() {
		return (HttpPackage)getEPackage();
	}

} //HttpFactoryImpl
