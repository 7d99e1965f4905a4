/*
 * Exposes an integer type and a text message carried by a SOCKS message packet.
 */
package com.ibm.rational.test.lt.recorder.proxy.socksdata;

import com.ibm.rational.test.lt.recorder.proxy.proxydata.IProxyBasicPacket;

public interface ISocksMessagePacket extends IProxyBasicPacket {
	public int getType();
	
	public String getMessage();
}
