/*
 * Marker for recorded connection packets that carry an HTTP authentication exchange, at version 1.
 */
package com.ibm.rational.test.lt.testgen.http.common.core.authpacket;

import com.ibm.rational.test.lt.recorder.core.packet.connection.IConnectionPacket;

public interface IHttpAuthPacket extends IConnectionPacket {
	int VERSION = 1;
}
