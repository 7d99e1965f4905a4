package com.ibm.rational.test.lt.recorder.http.common.core.socksdata;

import com.ibm.rational.test.lt.recorder.http.common.core.proxydata.IProxyBasicPacket;

/**
 * Start notice with the recorder port and the HTTP and HTTPS proxy addresses.
 */
public interface ISocksStartRecorderPacket extends IProxyBasicPacket {
	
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
	
}
