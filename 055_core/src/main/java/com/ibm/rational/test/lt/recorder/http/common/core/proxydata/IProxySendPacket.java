/*
 * Packet for data sent on a connection, marked as a proxy recorder packet.
 */
package com.ibm.rational.test.lt.recorder.http.common.core.proxydata;

import com.ibm.rational.test.lt.recorder.core.packet.connection.ISendConnectionPacket;

public interface IProxySendPacket extends ISendConnectionPacket, IProxyBasicPacket {

}
