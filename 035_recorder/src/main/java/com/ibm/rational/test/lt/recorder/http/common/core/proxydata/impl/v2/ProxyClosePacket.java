package com.ibm.rational.test.lt.recorder.http.common.core.proxydata.impl.v2;

import java.io.ObjectStreamException;

/**
 * Packet used when closing a connection between the browser and the recorder.
 */

public class ProxyClosePacket extends ProxyConnectedPacket {
    
    private static final long serialVersionUID = -791040575796539062L;
    
    /**
     * Deserialization hands back the proxy.proxydata.impl close packet, built from the connection
     * number and recorder id, with the event time copied over.
     */
    private Object  readResolve() throws ObjectStreamException {
        com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyClosePacket ret = new com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyClosePacket(connectionNb, recorderId);
        ret.setTime(time);
        return ret;
    }

}
