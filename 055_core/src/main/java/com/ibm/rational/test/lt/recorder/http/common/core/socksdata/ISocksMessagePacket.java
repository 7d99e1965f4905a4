/*
 * Proxy recorder packet carrying a SOCKS message, made of a text string and an integer type code.
 */
package com.ibm.rational.test.lt.recorder.http.common.core.socksdata;

import com.ibm.rational.test.lt.recorder.http.common.core.proxydata.IProxyBasicPacket;

public interface ISocksMessagePacket extends IProxyBasicPacket {
	
	/*
	 * @return message type
	 */
	public int getType();
	
	/*
	 * @return message
	 */
	public String getMessage();
	
}
