/*
 * Deserialized close record that resolves itself into the proxydata.impl close packet. The
 * connection number and recorder id go to that packet's constructor, and the timestamp is copied
 * through setTime.
 */
package com.ibm.rational.test.lt.recorder.http.common.core.internal.proxydata.v1;

import java.io.ObjectStreamException;

public class ProxyClosePacket extends ProxyBasicPacket {
    private static final long serialVersionUID = -791040575796539062L;

    private Object readResolve() throws ObjectStreamException {
        ProxyClosePacket p = this;
        com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyClosePacket ret = new com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyClosePacket(p.connectionNb, p.recorderId);
        ret.setTime(p.time);
        return ret;
    }
}
