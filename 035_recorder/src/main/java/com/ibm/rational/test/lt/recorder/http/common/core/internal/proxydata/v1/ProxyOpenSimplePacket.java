/*
 * Deserialized open record for a plain connection. Its readResolve rebuilds the proxydata.impl
 * open packet from the connection and type numbers, the recorder id and both the server and client
 * endpoints.
 */
package com.ibm.rational.test.lt.recorder.http.common.core.internal.proxydata.v1;

import java.io.ObjectStreamException;

//"open" : create a new connection + client and server addresses
public class ProxyOpenSimplePacket extends ProxyBasicPacket {
    private static final long serialVersionUID = 4918296246029315410L;

    private int connectionTypeNumber;

    private String serverHost;

    private int serverPort;

    private String clientHost;

    private int clientPort;

    private long connectTimestamp;

    private Object readResolve() throws ObjectStreamException {
        ProxyOpenSimplePacket p = this;
        com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyOpenSimplePacket ret = new com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyOpenSimplePacket(p.connectionNb,
                p.connectionTypeNumber, p.recorderId, p.serverHost, p.serverPort, p.clientHost, p.clientPort);
        // As in the secured open packet, connectTimestamp is the start time and the inherited time
        // is the end time, set in that order after construction.
        ret.setStartTime(p.connectTimestamp);
        ret.setEndTime(p.time);
        return ret;
    }
}
