/*
 * Start record carrying the recorder port and the HTTP and SSL proxy addresses and ports.
 * readResolve converts it into the socksdata.impl start packet, keeping the timestamp.
 */
package com.ibm.rational.test.lt.recorder.http.common.core.internal.socksdata.v1;

import com.ibm.rational.test.lt.recorder.http.common.core.internal.proxydata.v1.ProxyBasicPacket;

import java.io.ObjectStreamException;

public class SocksStartRecorderPacket extends ProxyBasicPacket {
    private static final long serialVersionUID = 9010647495124301371L;

    private int iProxyRecorderPort;

    private String iProxyAddr;

    private int iProxyPort;

    private String iSSLProxyAddr;

    private int iSSLProxyPort;

    private Object readResolve() throws ObjectStreamException {
        SocksStartRecorderPacket p = this;
        // These are the same five proxy settings as in the browser config packet, without the
        // override and auto-configuration URL. The connection number is dropped, and the time is
        // copied afterwards.
        com.ibm.rational.test.lt.recorder.proxy.socksdata.impl.SocksStartRecorderPacket ret = new com.ibm.rational.test.lt.recorder.proxy.socksdata.impl.SocksStartRecorderPacket(p.recorderId,
                p.iProxyRecorderPort, p.iProxyAddr, p.iProxyPort, p.iSSLProxyAddr, p.iSSLProxyPort);
        ret.setTime(p.time);
        return ret;
    }
}
