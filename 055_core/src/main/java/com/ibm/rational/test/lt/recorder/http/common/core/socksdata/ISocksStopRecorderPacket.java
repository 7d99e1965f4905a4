/*
 * Proxy recorder packet type marking a SOCKS recorder stop; it adds no members.
 */
package com.ibm.rational.test.lt.recorder.http.common.core.socksdata;

import com.ibm.rational.test.lt.recorder.http.common.core.proxydata.IProxyBasicPacket;

public interface ISocksStopRecorderPacket extends IProxyBasicPacket {

}
