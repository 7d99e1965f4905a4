package com.ibm.rational.test.lt.recorder.proxy.proxydata;

/**
 * The head of an HTTP response, with the parts of its status line.
 */
public interface IHttpResponseHeaders extends IHttpMessageHeaders {

	String getHttpVersion();

	short getStatusCode();

	String getReasonPhrase();

}
