/*
 * Deserialized browser proxy settings: the recorder port, the HTTP and SSL proxy addresses and
 * ports, an override string and an auto-configuration URL. readResolve converts them into the
 * socksdata.impl browser config packet with the same timestamp.
 */
package com.ibm.rational.test.lt.recorder.http.common.core.internal.socksdata.v1;

import com.ibm.rational.test.lt.recorder.http.common.core.internal.proxydata.v1.ProxyBasicPacket;

import java.io.ObjectStreamException;

//browser config
public class SocksBrowserConfigPacket extends ProxyBasicPacket {
    private static final long serialVersionUID = -1175341650560693032L;

    private int iProxyRecorderPort;

    private String iProxyAddr;

    private int iProxyPort;

    private String iSSLProxyAddr;

    private int iSSLProxyPort;

    private String override;

    private String autoConfigUrl;

    private Object readResolve() throws ObjectStreamException {
        SocksBrowserConfigPacket p = this;
        // After the recorder id, the arguments follow the field declaration order; the inherited
        // connection number is not carried over.
        com.ibm.rational.test.lt.recorder.proxy.socksdata.impl.SocksBrowserConfigPacket ret = new com.ibm.rational.test.lt.recorder.proxy.socksdata.impl.SocksBrowserConfigPacket(p.recorderId,
                p.iProxyRecorderPort, p.iProxyAddr, p.iProxyPort, p.iSSLProxyAddr, p.iSSLProxyPort, p.override, p.autoConfigUrl);
        ret.setTime(p.time);
        return ret;
    }
}
