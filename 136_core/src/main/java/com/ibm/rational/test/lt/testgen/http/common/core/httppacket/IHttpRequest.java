/*
 * Request view that adds the method, request URI and HTTP version to the shared message accessors.
 */
package com.ibm.rational.test.lt.testgen.http.common.core.httppacket;

public interface IHttpRequest extends IBasicHttpMessage{
	public String getMethod();
	public String getRequestURI();
	public String getHttpVersion();
}
