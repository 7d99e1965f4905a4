/*
 * Stop record with no fields of its own. readResolve builds the socksdata.impl stop packet from
 * the recorder id alone and copies the timestamp, leaving the connection number behind.
 */
package com.ibm.rational.test.lt.recorder.http.common.core.internal.socksdata.v1;

import com.ibm.rational.test.lt.recorder.http.common.core.internal.proxydata.v1.ProxyBasicPacket;

import java.io.ObjectStreamException;

public class SocksStopRecorderPacket extends ProxyBasicPacket {
    private static final long serialVersionUID = -791040575796539062L;

    private Object readResolve() throws ObjectStreamException {
        SocksStopRecorderPacket p = this;
        com.ibm.rational.test.lt.recorder.proxy.socksdata.impl.SocksStopRecorderPacket ret = new com.ibm.rational.test.lt.recorder.proxy.socksdata.impl.SocksStopRecorderPacket(p.recorderId);
        ret.setTime(p.time);
        return ret;
    }
}
