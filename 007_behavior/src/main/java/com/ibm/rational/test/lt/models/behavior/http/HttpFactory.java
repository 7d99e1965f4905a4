package com.ibm.rational.test.lt.models.behavior.http;

import com.ibm.rational.test.lt.models.behavior.http.impl.HttpFactoryImpl;

import org.eclipse.emf.ecore.EFactory;
import org.eclipse.hyades.models.common.facades.behavioral.IAction;

 /**
 * <!-- begin-user-doc --> The <b>Factory</b> for the model. It provides a
 * create method for each non-abstract class of the model. <!-- end-user-doc -->
 * @generated
 */
public interface HttpFactory extends EFactory
{

	/**
	 * The singleton instance of the factory. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * @generated
	 */
	HttpFactory eINSTANCE = new HttpFactoryImpl();

	/**
	 * Returns a new object of class '<em>HTTP Request</em>'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @return a new object of class '<em>HTTP Request</em>'.
	 * @generated
	 */
	HTTPRequest createHTTPRequest();

	public HTTPRequest createHTTPRequest(IAction action);

	/**
	 * Returns a new object of class '<em>HTTP Response</em>'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @return a new object of class '<em>HTTP Response</em>'.
	 * @generated
	 */
	HTTPResponse createHTTPResponse();

	/**
	 * Returns a new object of class '<em>Server Connection</em>'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @return a new object of class '<em>Server Connection</em>'.
	 * @generated
	 */
	ServerConnection createServerConnection();

	/**
	 * Returns a new object of class '<em>HTTP Page</em>'. <!-- begin-user-doc
	 * --> <!-- end-user-doc -->
	 * @return a new object of class '<em>HTTP Page</em>'.
	 * @generated
	 */
	HTTPPage createHTTPPage();

	/**
	 * Returns a new object of class '<em>HTTP Request Header</em>'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @return a new object of class '<em>HTTP Request Header</em>'.
	 * @generated
	 */
	HTTPRequestHeader createHTTPRequestHeader();

	/**
	 * Returns a new object of class '<em>HTTP Response Header</em>'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @return a new object of class '<em>HTTP Response Header</em>'.
	 * @generated
	 */
	HTTPResponseHeader createHTTPResponseHeader();

	/**
	 * Returns a new object of class '<em>HTTP Response Content</em>'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @return a new object of class '<em>HTTP Response Content</em>'.
	 * @generated
	 */
	HTTPResponseContent createHTTPResponseContent();

	public HTTPPage createHTTPPage(IAction action);
	
	/**
	 * Returns a new object of class '<em>SSL</em>'. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * @return a new object of class '<em>SSL</em>'.
	 * @generated
	 */
	SSL createSSL();

	/**
	 * Returns a new object of class '<em>Basic Authentication</em>'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @return a new object of class '<em>Basic Authentication</em>'.
	 * @generated
	 */
	BasicAuthentication createBasicAuthentication();

	/**
	 * Returns a new object of class '<em>Authentication</em>'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @return a new object of class '<em>Authentication</em>'.
	 * @generated
	 */
	
	ConnectionAuthentication createConnectionAuthentication();

	/**
	 * Returns a new object of class '<em>Proxy</em>'. <!-- begin-user-doc
	 * --> <!-- end-user-doc -->
	 * @return a new object of class '<em>Proxy</em>'.
	 * @generated
	 */
	Proxy createProxy();

	/**
	 * Returns a new object of class '<em>HTTP Request Data</em>'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @return a new object of class '<em>HTTP Request Data</em>'.
	 * @generated
	 */
	HTTPRequestData createHTTPRequestData();

	/**
	 * Returns a new object of class '<em>NTLM</em>'. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * @return a new object of class '<em>NTLM</em>'.
	 * @generated
	 */
	NTLM createNTLM();

	/**
	 * Returns a new object of class '<em>Kerberos</em>'. <!-- begin-user-doc
	 * --> <!-- end-user-doc -->
	 * @return a new object of class '<em>Kerberos</em>'.
	 * @generated
	 */
	Kerberos createKerberos();

	/**
	 * Returns a new object of class '<em>HTTP Request Proxy</em>'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @return a new object of class '<em>HTTP Request Proxy</em>'.
	 * @generated
	 */
	HTTPRequestProxy createHTTPRequestProxy();

	/**
	 * Returns a new object of class '<em>HTTP Options</em>'. <!-- begin-user-doc
	 * --> <!-- end-user-doc -->
	 * @return a new object of class '<em>HTTP Options</em>'.
	 * @generated
	 */
	HTTPOptions createHTTPOptions();

	/**
	 * Returns a new object of class '<em>Server Connection Proxy</em>'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @return a new object of class '<em>Server Connection Proxy</em>'.
	 * @generated
	 */
	ServerConnectionProxy createServerConnectionProxy();

	/**
	 * Returns a new object of class '<em>HTTP Block</em>'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @return a new object of class '<em>HTTP Block</em>'.
	 * @generated
	 */
	HTTPBlock createHTTPBlock();

	HTTPPostData createHTTPPostData();

	HTTPPostDataChunk createHTTPPostDataChunk();

	HTTPClientDelay createHTTPClientDelay();

	HTTPEntrustAuthentication createHTTPEntrustAuthentication();

	HTTPMultiRequest createHTTPMultiRequest();

	/**
	 * Returns the package supported by this factory. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * @return the package supported by this factory.
	 * @generated
	 */
	HttpPackage getHttpPackage();

}
