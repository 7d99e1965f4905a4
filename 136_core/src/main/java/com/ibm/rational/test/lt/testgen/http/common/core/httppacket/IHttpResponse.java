/*
 * Response view that adds the HTTP version, numeric status code and reason phrase to the shared
 * message accessors.
 */
package com.ibm.rational.test.lt.testgen.http.common.core.httppacket;

public interface IHttpResponse extends IBasicHttpMessage {
	public String getHttpVersion();
	public short getStatusCode();
	public String getReasonPhrase();
}
