/*
 * SOCKS variant of the proxy recorder delegate, which differs only in creating an
 * NioProxyAcceptThread of type SOCKS; the no-argument constructor passes true to the base, and the
 * other constructor passes its flag through.
 */
package com.ibm.rational.test.lt.recorder.proxy.internal.delegates;

import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.IProxy;
import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.nio.NioProxyAcceptThread;

import java.net.Proxy;

public class NioSocksProxyRecorderDelegate extends ProxyRecorderDelegate {

    
    public NioSocksProxyRecorderDelegate() {
        super(true);
    }

    public NioSocksProxyRecorderDelegate(boolean generateServerCertificate) {
        super(generateServerCertificate);
    }

    @Override
    protected ProxyAcceptThread createAcceptingThread(IProxy proxy, boolean recordingEnabledOnStartup, int portNumber) {
        return new NioProxyAcceptThread(proxy,recordingEnabledOnStartup, portNumber,Proxy.Type.SOCKS);
    }



}
