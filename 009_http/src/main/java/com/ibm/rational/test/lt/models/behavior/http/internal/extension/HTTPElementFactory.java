/*
 * Turns a type-name string into a fresh model element. createElement compares the string against
 * the fully qualified keys held in the static fields and calls the matching create method on the
 * HttpFactory, ConfigurationFactory or VpFactory singleton. Each call returns a new element, and a
 * string matching no key yields null, so callers must handle that. No state is kept between calls.
 */
package com.ibm.rational.test.lt.models.behavior.http.internal.extension;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.configuration.ConfigurationFactory;
import com.ibm.rational.test.common.models.behavior.extension.ModelElementFactory;
import com.ibm.rational.test.lt.models.behavior.http.HttpFactory;
import com.ibm.rational.test.lt.models.behavior.http.vp.VpFactory;

public class HTTPElementFactory implements ModelElementFactory
{
	/**
	 * Shared prefix of every key below. Each key is this prefix plus a simple name, so
	 * HTTP_REQUEST is the prefix followed by HTTPRequest. Matching is exact and case-sensitive, so
	 * a caller's string must equal the whole concatenation.
	 */
	private static String HTTP_PREFIX = "com.ibm.rational.test.lt.models.behavior.http."; //$NON-NLS-1$
	private static String HTTP_OPTIONS = HTTP_PREFIX + "HTTPOptions"; //$NON-NLS-1$
	private static String HTTP_REQUEST = HTTP_PREFIX + "HTTPRequest"; //$NON-NLS-1$
	private static String HTTP_REQUEST_HEADER = HTTP_PREFIX + "HTTPRequestHeader"; //$NON-NLS-1$
	private static String HTTP_PAGE = HTTP_PREFIX + "HTTPPage"; //$NON-NLS-1$
	private static String HTTP_RESPONSE = HTTP_PREFIX + "HTTPResponse"; //$NON-NLS-1$
	private static String HTTP_RESPONSE_HEADER = HTTP_PREFIX + "HTTPResponseHeader"; //$NON-NLS-1$
	private static String HTTP_REQUEST_DATA = HTTP_PREFIX + "HTTPRequestData"; //$NON-NLS-1$
	private static String HTTP_RESPONSE_CONTENT = HTTP_PREFIX + "HTTPResponseContent"; //$NON-NLS-1$
	private static String HTTP_BASIC_AUTHENTICATION = HTTP_PREFIX + "BasicAuthentication"; //$NON-NLS-1$
	private static String HTTP_REQUEST_PROXY = HTTP_PREFIX + "HTTPRequestProxy"; //$NON-NLS-1$
	private static String HTTP_NTLM = HTTP_PREFIX + "NTLM"; //$NON-NLS-1$
	private static String HTTP_PROXY = HTTP_PREFIX + "Proxy"; //$NON-NLS-1$
	private static String HTTP_SERVER_CONNECTION = HTTP_PREFIX + "ServerConnection"; //$NON-NLS-1$
	private static String HTTP_SERVER_CONNECTION_PROXY = HTTP_PREFIX + "ServerConnectionProxy"; //$NON-NLS-1$
	private static String HTTP_SSL = HTTP_PREFIX + "SSL"; //$NON-NLS-1$

	/**
	 * Verification-point keys sit one package deeper, so VP_RETURN_CODE is the HTTP prefix
	 * followed by vp.VPReturnCode.
	 */
	private static String HTTP_VP_PREFIX = HTTP_PREFIX + "vp."; //$NON-NLS-1$
	private static String VP_PAGE_TITLE = HTTP_VP_PREFIX + "VPPageTitle"; //$NON-NLS-1$
	private static String VP_RESPONSE_SIZE = HTTP_VP_PREFIX + "VPResponseSize"; //$NON-NLS-1$
	private static String VP_RETURN_CODE = HTTP_VP_PREFIX + "VPReturnCode"; //$NON-NLS-1$
	
	/**
	 * Each branch calls type.equals, so a null type throws NullPointerException rather than
	 * returning null. The keys are distinct, so at most one branch matches.
	 */
	@Override
	public CBActionElement createElement(String type)
	{
		if(type.equals(HTTP_OPTIONS))
		{
			return HttpFactory.eINSTANCE.createHTTPOptions();
		}
		else if(type.equals(HTTP_REQUEST))
		{
			return HttpFactory.eINSTANCE.createHTTPRequest();
		}
		else if(type.equals(HTTP_REQUEST_HEADER))
		{
			return HttpFactory.eINSTANCE.createHTTPRequestHeader();
		}
		else if(type.equals(HTTP_PAGE))
		{
			return HttpFactory.eINSTANCE.createHTTPPage();
		}
		else if(type.equals(HTTP_RESPONSE))
		{
			return HttpFactory.eINSTANCE.createHTTPResponse();
		}
		else if(type.equals(HTTP_RESPONSE_HEADER))
		{
			return HttpFactory.eINSTANCE.createHTTPResponseHeader();
		}
		else if(type.equals(HTTP_REQUEST_DATA))
		{
			return HttpFactory.eINSTANCE.createHTTPRequestData();
		}
		else if(type.equals(HTTP_RESPONSE_CONTENT))
		{
			return HttpFactory.eINSTANCE.createHTTPResponseContent();
		}
		else if(type.equals(HTTP_BASIC_AUTHENTICATION))
		{
			// Basic authentication is requested with an HTTP-prefixed key but is built by the
			// configuration factory, not HttpFactory.
			return ConfigurationFactory.eINSTANCE.createBasicAuthentication();
		}
		else if(type.equals(HTTP_REQUEST_PROXY))
		{
			return HttpFactory.eINSTANCE.createHTTPRequestProxy();
		}
		else if(type.equals(HTTP_NTLM))
		{
			return HttpFactory.eINSTANCE.createNTLM();
		}
		else if(type.equals(HTTP_PROXY))
		{
			return HttpFactory.eINSTANCE.createProxy();
		}
		else if(type.equals(HTTP_SERVER_CONNECTION))
		{
			return HttpFactory.eINSTANCE.createServerConnection();
		}
		else if(type.equals(HTTP_SERVER_CONNECTION_PROXY))
		{
			return HttpFactory.eINSTANCE.createServerConnectionProxy();
		}
		else if(type.equals(HTTP_SSL))
		{
			return HttpFactory.eINSTANCE.createSSL();
		}
		// VP
		else if(type.equals(VP_PAGE_TITLE))
		{
			return VpFactory.eINSTANCE.createVPPageTitle();
		}
		else if(type.equals(VP_RESPONSE_SIZE))
		{
			return VpFactory.eINSTANCE.createVPResponseSize();
		}
		else if(type.equals(VP_RETURN_CODE))
		{
			return VpFactory.eINSTANCE.createVPReturnCode();
		}
		
		// Reached when no key matches. No exception is thrown, so an unknown type shows up only as
		// a null result.
		return null;
	}
}
