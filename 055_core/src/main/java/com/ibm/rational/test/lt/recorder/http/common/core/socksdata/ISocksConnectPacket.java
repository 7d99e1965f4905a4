/*
 * Proxy recorder packet type for a SOCKS connect; it adds no members.
 */
package com.ibm.rational.test.lt.recorder.http.common.core.socksdata;

import com.ibm.rational.test.lt.recorder.http.common.core.proxydata.IProxyBasicPacket;

public interface ISocksConnectPacket extends IProxyBasicPacket {
	
}
