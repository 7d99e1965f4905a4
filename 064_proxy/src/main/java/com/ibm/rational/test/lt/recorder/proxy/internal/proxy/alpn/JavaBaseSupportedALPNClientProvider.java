/*
 * Offers a list of ALPN protocols on an SSLEngine through the standard SSLParameters API, then
 * reports the protocol the handshake agreed on. The constructor has to run before the handshake
 * starts so the list is sent.
 */
package com.ibm.rational.test.lt.recorder.proxy.internal.proxy.alpn;

import com.ibm.rational.test.lt.recorder.proxy.util.Tracer;

import java.util.List;

import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLParameters;

public class JavaBaseSupportedALPNClientProvider implements IClientProvider {
    private SSLEngine sslEngine;

    public JavaBaseSupportedALPNClientProvider(SSLEngine sslEngine, List<String> alpnProtocols) {
        this.sslEngine = sslEngine;
        SSLParameters params = sslEngine.getSSLParameters();
        params.setApplicationProtocols(alpnProtocols.toArray(new String[alpnProtocols.size()]));
        // The parameters read above are a copy, so they have to be written back for the protocols
        // to take effect.
        sslEngine.setSSLParameters(params);
    }

    @Override
    public String getSelectedProtocol() {
        String selectedProtocol = sslEngine.getApplicationProtocol();
        // A null result means no protocol has been decided yet, and an empty one means ALPN was
        // not used. Both fall back to HTTP/1.1.
        if (selectedProtocol == null || selectedProtocol.length() == 0) {
            selectedProtocol = "http/1.1";
        } else {
            Tracer.trace(0,
                    "JavaBaseSupportedALPNClientProvider selected protocol " + selectedProtocol);
        }
        return selectedProtocol;
    }

}
