/*
 * Sent-data counterpart of the receive packet, resolved into the proxydata.impl send packet with
 * the same field mapping.
 */
package com.ibm.rational.test.lt.recorder.http.common.core.internal.proxydata.v1;

import java.io.ObjectStreamException;

//sent data packet
public class ProxySendPacket extends ProxyDataPacket {
    private static final long serialVersionUID = 1893315413541332407L;

    private Object readResolve() throws ObjectStreamException {
        ProxySendPacket p = this;
        com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxySendPacket ret = new com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxySendPacket(p.connectionNb,
                p.recorderId);
        // The inherited time becomes the entering time and timeLeaving the leaving time; the
        // content is passed along with its recorded size.
        ret.setTimeEntering(p.time);
        ret.setTimeLeaving(p.timeLeaving);
        ret.setContent(p.content, p.size);
        return ret;
    }
}
