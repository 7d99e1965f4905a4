package com.ibm.rational.test.lt.recorder.http.common.core.socksdata.impl.v2;

import com.ibm.rational.test.lt.recorder.http.common.core.proxydata.impl.v2.ProxyBasicPacket;

import java.io.ObjectStreamException;

/**
 * Packet that represents the start of the SOCKS recorder.
 */

public class SocksStartRecorderPacket extends ProxyBasicPacket{

    private static final long serialVersionUID = 9010647495124301371L;
    
    /**
     * Carries the same proxy fields as SocksBrowserConfigPacket except override and autoConfigUrl,
     * passed in declaration order.
     */
    private Object  readResolve() throws ObjectStreamException {    
    	com.ibm.rational.test.lt.recorder.proxy.socksdata.impl.SocksStartRecorderPacket ret =  new com.ibm.rational.test.lt.recorder.proxy.socksdata.impl.SocksStartRecorderPacket(
    			recorderId,iProxyRecorderPort,iProxyAddr,iProxyPort,iSSLProxyAddr,iSSLProxyPort);     	
    	ret.setTime(time);
        return ret;
    }
    
	/**
	 * The port on which the internal proxy will used to chain between the recorded
	 * traffic and the target proxy.
	 */
	private int iProxyRecorderPort;

	/**
	 * The address of the proxy to override on the recorded front-end browser.
	 */
	private String iProxyAddr;

	/**
	 * The port of the proxy to override on the recorded front-end browser.
	 */
	private int iProxyPort;

	/**
	 * The address of the SSL proxy to override on the recorded front-end browser.
	 */
	private String iSSLProxyAddr;

	/**
	 * The port of the SSL proxy to override on the recorded front-end browser.
	 */
	private int iSSLProxyPort;
};
