package com.ibm.rational.test.lt.recorder.http.common.core.socksdata;

import com.ibm.rational.test.lt.recorder.http.common.core.proxydata.IProxyBasicPacket;

/**
 * Browser proxy settings sent over the SOCKS side: recorder port, HTTP and HTTPS proxies, override
 * list and PAC script URL.
 */
public interface ISocksBrowserConfigPacket extends IProxyBasicPacket {
	
	/*
	 * @return proxy recorder port
	 */
	public int getProxyRecorderPort();
	
	/*
	 * @return proxy (HTTP) address
	 */
	public String getProxyAddr();
	
	/*
	 * @return proxy (HTTP) port
	 */
	public int getProxyPort();
	
	/*
	 * @return SSL proxy (HTTPS) address
	 */
	public String getSSLProxyAddr();
	
	/*
	 * @return SSL proxy (HTTPS) port
	 */
	public int getSSLProxyPort();
	
	/*
	 * @return proxy override
	 */
	public String getProxyOverride();
	
	/*
	 * @return auto config URL (proxy PAC script)
	 */
	public String getAutoConfigURL();
	
}
