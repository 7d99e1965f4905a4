package com.ibm.rational.test.lt.recorder.proxy.socksdata;

import com.ibm.rational.test.lt.recorder.proxy.proxydata.IProxyBasicPacket;

/**
 * Same proxy ports and addresses as ISocksStartRecorderPacket, plus the proxy override and the
 * auto-config URL.
 */
public interface ISocksBrowserConfigPacket extends IProxyBasicPacket {

	/**
	 * @return Returns the proxyRecorderPort.
	 */
	public int getProxyRecorderPort();

	/**
	 * @return Returns the proxyAddr.
	 */
	public String getProxyAddr();

	/**
	 * @return Returns the proxyPort.
	 */
	public int getProxyPort();

	/**
	 * @return Returns the sSLProxyAddr.
	 */
	public String getSSLProxyAddr();

	/**
	 * @return Returns the sSLProxyPort.
	 */
	public int getSSLProxyPort();
	
	public String getProxyOverride();
	
	public String getAutoConfigURL();

}
