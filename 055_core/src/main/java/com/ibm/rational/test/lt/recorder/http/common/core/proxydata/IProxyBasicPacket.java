/*
 * Marker type for packets produced by the proxy recorder, all sharing one packet type ID constant.
 */
package com.ibm.rational.test.lt.recorder.http.common.core.proxydata;

import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;

public interface IProxyBasicPacket extends IRecorderPacket {
	public static final String ID = "com.ibm.rational.test.lt.recorder.http.common.core.proxyPacket";
}
