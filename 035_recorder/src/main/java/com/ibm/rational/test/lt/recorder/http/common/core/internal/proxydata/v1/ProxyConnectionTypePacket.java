/*
 * Holds a connection's proxy type, target host and port, and connection type number while it is
 * deserialized. Then readResolve puts the proxydata.impl connection type packet in its place, with
 * the same timestamp.
 */
package com.ibm.rational.test.lt.recorder.http.common.core.internal.proxydata.v1;

import java.io.ObjectStreamException;
import java.net.Proxy;

//connection type packet
public class ProxyConnectionTypePacket extends ProxyBasicPacket {
    private static final long serialVersionUID = 790095583756933950L;

    private String host;

    private int port;

    private Proxy.Type proxyType;

    private int connectionTypeNumber;

    private Object readResolve() throws ObjectStreamException {
        ProxyConnectionTypePacket p = this;
        // The constructor's argument order differs from the field order: the recorder id comes
        // first, and the inherited connection number is not passed at all.
        com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyConnectionTypePacket ret = new com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyConnectionTypePacket(p.recorderId, p.proxyType, p.host, p.port, p.connectionTypeNumber);
        ret.setTime(p.time);
        return ret;
    }
}
