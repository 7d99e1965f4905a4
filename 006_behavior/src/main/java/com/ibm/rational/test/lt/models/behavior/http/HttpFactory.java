/*
 * Declares the factory for the HTTP model objects, with one create method per type and overloads
 * taking an IAction for requests and pages. The eINSTANCE field holds a single HttpFactoryImpl,
 * built when the interface is initialized. getHttpPackage links back to the package metadata.
 */
package com.ibm.rational.test.lt.models.behavior.http;

import com.ibm.rational.test.lt.models.behavior.http.impl.HttpFactoryImpl;

import org.eclipse.emf.ecore.EFactory;
import org.eclipse.hyades.models.common.facades.behavioral.IAction;

public interface HttpFactory extends EFactory {
	HttpFactory eINSTANCE = new HttpFactoryImpl();

	HTTPRequest createHTTPRequest();
	HTTPRequest createHTTPRequest(IAction anAction);

	HTTPResponse createHTTPResponse();
	ServerConnection createServerConnection();
	HTTPPage createHTTPPage();
	HTTPRequestHeader createHTTPRequestHeader();
	HTTPResponseHeader createHTTPResponseHeader();
	HTTPPage createHTTPPage(IAction anAction);
	SSL createSSL();
	BasicAuthentication createBasicAuthentication();
	ConnectionAuthentication createConnectionAuthentication();
	Proxy createProxy();
	NTLM createNTLM();
	Kerberos createKerberos();
	HTTPRequestProxy createHTTPRequestProxy();
	HTTPOptions createHTTPOptions();
	ServerConnectionProxy createServerConnectionProxy();
	/**
	 * The block has no features of its own, since HTTP_BLOCK_FEATURE_COUNT is 0 in HttpPackage.
	 */
	HTTPBlock createHTTPBlock();

	HttpPackage getHttpPackage();
} // HttpFactory
