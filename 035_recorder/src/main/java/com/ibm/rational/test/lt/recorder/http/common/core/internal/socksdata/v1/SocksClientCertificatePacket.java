/*
 * Reads the certificate bytes, password and alias from the stream, but readResolve discards them.
 * Whoever reads the stream therefore gets null in each place where this packet was written.
 */
package com.ibm.rational.test.lt.recorder.http.common.core.internal.socksdata.v1;

import com.ibm.rational.test.lt.recorder.http.common.core.internal.proxydata.v1.ProxyBasicPacket;

import java.io.ObjectStreamException;

// client certificate packet
public class SocksClientCertificatePacket extends ProxyBasicPacket {
    private static final long serialVersionUID = 5451725074778284679L;

    private byte[] certificate;

    private String password;

    private String aliasUsed;

    // no replacement packet: deserializes to null
    private Object readResolve() throws ObjectStreamException {
        return null;
    }
}
