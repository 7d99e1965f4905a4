/*
 * Received-data record that readResolve turns into the proxydata.impl receive packet, keeping its
 * timestamps and payload.
 */
package com.ibm.rational.test.lt.recorder.http.common.core.internal.proxydata.v1;

import java.io.ObjectStreamException;

//received data packet
public class ProxyReceivePacket extends ProxyDataPacket {
    private static final long serialVersionUID = -7562057137966894933L;

    private Object readResolve() throws ObjectStreamException {
        ProxyReceivePacket p = this;
        com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyReceivePacket ret = new com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyReceivePacket(p.connectionNb,
                p.recorderId);
        // The inherited time is the entering time; timeLeaving and the content with its size are
        // set separately after construction.
        ret.setTimeEntering(p.time);
        ret.setTimeLeaving(p.timeLeaving);
        ret.setContent(p.content, p.size);
        return ret;
    }
}
