/*
 * Carries a secured connection's enclosing connection number, type number, server and client
 * endpoints, cipher suites and protocols through deserialization. readResolve then rebuilds it as
 * the proxydata.impl secured open packet, passing ten constructor arguments and two timestamps.
 */
package com.ibm.rational.test.lt.recorder.http.common.core.internal.proxydata.v1;

import java.io.ObjectStreamException;

public class ProxyOpenSecuredPacket extends ProxyBasicPacket {
    private static final long serialVersionUID = 2411934342091168757L;

    private int motherConnectionNumber; // Enclosing connection number

    private int connectionTypeNumber;

    private String serverHost;

    private int serverPort;

    private String clientHost;

    private int clientPort;

    private String cipherSuites;

    private String sslProtocols;

    private long connectTimestamp;

    private Object readResolve() throws ObjectStreamException {
        ProxyOpenSecuredPacket p = this;
        com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyOpenSecuredPacket ret = new com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyOpenSecuredPacket(p.connectionNb,
                p.motherConnectionNumber, p.connectionTypeNumber, p.recorderId, p.serverHost, p.serverPort, p.clientHost, p.clientPort, p.cipherSuites, p.sslProtocols);
        // The connect timestamp becomes the start time and the inherited time becomes the end
        // time; for example, a connectTimestamp of 1000 and a time of 1250 give start 1000 and end
        // 1250.
        ret.setStartTime(p.connectTimestamp);
        ret.setEndTime(p.time);
        return ret;
    }
}
