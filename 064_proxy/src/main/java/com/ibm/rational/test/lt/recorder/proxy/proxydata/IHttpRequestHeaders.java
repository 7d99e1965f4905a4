package com.ibm.rational.test.lt.recorder.proxy.proxydata;

/**
 * The head of an HTTP request, with the parts of its request line.
 */
public interface IHttpRequestHeaders extends IHttpMessageHeaders {

	String getMethod();

	String getRequestURI();

	String getHttpVersion();

}
