/*
 * One HTTP header, given as a key and value pair.
 */
package com.ibm.rational.test.lt.testgen.http.common.core.httppacket;

public interface IHttpHeader {
	public String getKey();
	public String getValue();
}
