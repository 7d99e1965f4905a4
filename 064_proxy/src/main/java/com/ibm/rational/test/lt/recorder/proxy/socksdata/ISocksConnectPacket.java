/*
 * Marker type for SOCKS connect packets; declares nothing beyond the basic packet.
 */
package com.ibm.rational.test.lt.recorder.proxy.socksdata;

import com.ibm.rational.test.lt.recorder.proxy.proxydata.IProxyBasicPacket;

public interface ISocksConnectPacket extends IProxyBasicPacket {

}
