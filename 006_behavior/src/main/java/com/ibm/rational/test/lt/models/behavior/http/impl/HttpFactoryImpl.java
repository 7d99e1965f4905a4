package com.ibm.rational.test.lt.models.behavior.http.impl;

import com.ibm.rational.test.lt.models.behavior.http.BasicAuthentication;
import com.ibm.rational.test.lt.models.behavior.http.ByteEncoding;
import com.ibm.rational.test.lt.models.behavior.http.ConnectionAuthentication;
import com.ibm.rational.test.lt.models.behavior.http.CypherSuite;
import com.ibm.rational.test.lt.models.behavior.http.HTTPBlock;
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

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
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
  public HttpFactoryImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
  public EObject create(EClass eClass) {
		switch (eClass.getClassifierID()) {
			case 0: return createHTTPRequest();
			case 1: return createHTTPResponse();
			case 2: return createServerConnection();
			case 4: return createHTTPPage();
			case 5: return createHTTPRequestHeader();
			case 6: return createHTTPResponseHeader();
			case 7: return createSSL();
			case 8: return createBasicAuthentication();
			case 9: return createConnectionAuthentication();
			case 10: return createProxy();
			case 11: return createNTLM();
			case 12: return createKerberos();
			case 13: return createHTTPRequestProxy();
			case 14: return createHTTPOptions();
			case 15: return createServerConnectionProxy();
			case 16: return createHTTPBlock();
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
			case 17: {
				ByteEncoding result = ByteEncoding.get(initialValue);
				if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
				return result;
			}
			case 18: {
				TimeoutAction result = TimeoutAction.get(initialValue);
				if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
				return result;
			}
			case 19: {
				SSLProtocol result = SSLProtocol.get(initialValue);
				if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
				return result;
			}
			case 20: {
				CypherSuite result = CypherSuite.get(initialValue);
				if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
				return result;
			}
			case 21: {
				ProxyType result = ProxyType.get(initialValue);
				if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
				return result;
			}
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
			case 17:
				return instanceValue == null ? null : instanceValue.toString();
			case 18:
				return instanceValue == null ? null : instanceValue.toString();
			case 19:
				return instanceValue == null ? null : instanceValue.toString();
			case 20:
				return instanceValue == null ? null : instanceValue.toString();
			case 21:
				return instanceValue == null ? null : instanceValue.toString();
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
		HTTPRequestImpl reqeust = new HTTPRequestImpl();
		reqeust.setAction( action );
		return reqeust;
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
  public HTTPPage createHTTPPage(IAction action) {
	  HTTPPageImpl httpPage = new HTTPPageImpl();
	  httpPage.setAction( action );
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

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public static HttpPackage getPackage() {
		return HttpPackage.eINSTANCE;
	}

} //HttpFactoryImpl
