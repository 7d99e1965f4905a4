/*
 * Connect record with no fields of its own. Its readResolve builds the socksdata.impl connect
 * packet from the connection number and recorder id, then copies the timestamp.
 */
package com.ibm.rational.test.lt.recorder.http.common.core.internal.socksdata.v1;

import com.ibm.rational.test.lt.recorder.http.common.core.internal.proxydata.v1.ProxyBasicPacket;

import java.io.ObjectStreamException;

public class SocksConnectPacket extends ProxyBasicPacket {
    private static final long serialVersionUID = -694376561185134009L;

    private Object readResolve() throws ObjectStreamException {
        SocksConnectPacket p = this;
        com.ibm.rational.test.lt.recorder.proxy.socksdata.impl.SocksConnectPacket ret = new com.ibm.rational.test.lt.recorder.proxy.socksdata.impl.SocksConnectPacket(p.connectionNb,
                p.recorderId);
        // The time is set after construction because the constructor takes only the connection
        // number and the recorder id.
        ret.setTime(p.time);
        return ret;
    }
}
