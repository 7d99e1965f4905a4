package com.ibm.rational.test.lt.recorder.proxy.socksdata;

import com.ibm.rational.test.lt.recorder.proxy.proxydata.IProxyBasicPacket;

/**
 * Recorder proxy ports and addresses; ISocksBrowserConfigPacket has these same five getters and
 * adds two more.
 */
public interface ISocksStartRecorderPacket extends IProxyBasicPacket {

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

}
