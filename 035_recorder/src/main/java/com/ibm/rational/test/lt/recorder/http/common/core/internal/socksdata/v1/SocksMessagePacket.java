/*
 * Typed text message resolved into the socksdata.impl message packet. The recorder id, type and
 * message go to the constructor, and the time goes through setTime.
 */
package com.ibm.rational.test.lt.recorder.http.common.core.internal.socksdata.v1;

import com.ibm.rational.test.lt.recorder.http.common.core.internal.proxydata.v1.ProxyBasicPacket;

import java.io.ObjectStreamException;

public class SocksMessagePacket extends ProxyBasicPacket {
    private static final long serialVersionUID = 7572922828534957483L;

    private int type;

    private String message;

    private Object readResolve() throws ObjectStreamException {
        SocksMessagePacket p = this;
        // No connection number is passed, so the value read from the stream for it is dropped
        // during resolution.
        com.ibm.rational.test.lt.recorder.proxy.socksdata.impl.SocksMessagePacket ret = new com.ibm.rational.test.lt.recorder.proxy.socksdata.impl.SocksMessagePacket(p.recorderId, p.type,
                p.message);
        ret.setTime(p.time);
        return ret;
    }
}
