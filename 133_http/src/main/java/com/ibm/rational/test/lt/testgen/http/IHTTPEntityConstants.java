/*
 * Holds string constants that give the fully qualified class names of behavior-model entity types:
 * the HTTP request, response and page, their headers, connection and security settings, comments
 * and transactions. Each value is a compile-time constant string, so it matches a type name only
 * when both package and class agree.
 */
package com.ibm.rational.test.lt.testgen.http;

/**
 * Fields of an interface are implicitly public static final, so implementing or importing this
 * interface exposes every name below without instantiation.
 */
public interface IHTTPEntityConstants {

	/**
	 * The request, response and page types sit in the lt.models.behavior.http package, like the
	 * header types below.
	 */
	public static final String TYPE_HTTP_REQUEST = "com.ibm.rational.test.lt.models.behavior.http.HTTPRequest"; //$NON-NLS-1$
	public static final String TYPE_HTTP_RESPONSE = "com.ibm.rational.test.lt.models.behavior.http.HTTPResponse"; //$NON-NLS-1$
	public static final String TYPE_HTTP_PAGE = "com.ibm.rational.test.lt.models.behavior.http.HTTPPage"; //$NON-NLS-1$

	// request / response header
	public static final String TYPE_HTTP_REQUEST_HEADER = "com.ibm.rational.test.lt.models.behavior.http.HTTPRequestHeader"; //$NON-NLS-1$
	public static final String TYPE_HTTP_RESPONSE_HEADER = "com.ibm.rational.test.lt.models.behavior.http.HTTPResponseHeader"; //$NON-NLS-1$

	// security
	public static final String TYPE_HTTP_BASICAUTHENTICATION = "com.ibm.rational.test.common.models.behavior.configuration.BasicAuthentication"; //$NON-NLS-1$
	/**
	 * NTLM, connection record, SSL and proxy share the common configuration package with basic
	 * authentication, whereas Entrust and the digital certificate belong to other model packages.
	 */
	public static final String TYPE_HTTP_NTLM = "com.ibm.rational.test.common.models.behavior.configuration.NTLM"; //$NON-NLS-1$
	public static final String TYPE_HTTP_CONNECTION_RECORD = "com.ibm.rational.test.common.models.behavior.configuration.ConnectionRecord"; //$NON-NLS-1$
	public static final String TYPE_HTTP_SSL = "com.ibm.rational.test.common.models.behavior.configuration.SSL"; //$NON-NLS-1$
	public static final String TYPE_HTTP_PROXY = "com.ibm.rational.test.common.models.behavior.configuration.Proxy"; //$NON-NLS-1$
	public static final String TYPE_HTTP_ENTRUST = "com.ibm.rational.test.lt.models.behavior.http.HTTPEntrustAuthentication"; // $NON-NLS-1$
	public static final String TYPE_DIGITAL_CERT = "com.ibm.rational.test.lt.models.behavior.common.DigitalCertificate"; // $NON-NLS-1$
	/**
	 * The comment type comes from the lt common model package, but the transaction type from the
	 * common models behavior package.
	 */
	public static final String TYPE_COMMENT = "com.ibm.rational.test.lt.models.behavior.common.LTComment"; //$NON-NLS-1$
	public static final String TYPE_TRANSACTION = "com.ibm.rational.test.common.models.behavior.CBTransaction"; //$NON-NLS-1$

}
