/*
 * Records the recorder's listening port and its local addresses. readResolve builds the
 * proxydata.impl start packet from the recorder id, the port and the address list.
 */
package com.ibm.rational.test.lt.recorder.http.common.core.internal.proxydata.v1;

import java.io.ObjectStreamException;
import java.util.List;

public class ProxyStartRecorderPacket extends ProxyDataPacket {
    private static final long serialVersionUID = 3589337350504818699L;

    private int port;

    private List<String> localInetAddresses;

    private Object readResolve() throws ObjectStreamException {
        ProxyStartRecorderPacket p = this;
        // Only the recorder id, port, addresses and time carry over; the inherited content, size,
        // timeLeaving and connection number are not used.
        com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyStartRecorderPacket ret = new com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyStartRecorderPacket(p.recorderId,
                p.port, p.localInetAddresses);
        ret.setTime(p.time);
        return ret;
    }
}
