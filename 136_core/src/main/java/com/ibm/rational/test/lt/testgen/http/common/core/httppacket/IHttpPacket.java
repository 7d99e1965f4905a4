/*
 * Connection packet that pairs one HTTP request with its response, identified by a type ID string
 * and format version 2.
 */
package com.ibm.rational.test.lt.testgen.http.common.core.httppacket;

import com.ibm.rational.test.lt.recorder.core.packet.connection.IConnectionPacket;

public interface IHttpPacket extends IConnectionPacket {
	public static final String ID = "com.ibm.rational.test.lt.testgen.http.common.core.httpPacket";
	public static final int VERSION = 2;

	public IHttpRequest getRequest();
	public IHttpResponse getResponse();
}
