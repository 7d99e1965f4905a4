package com.ibm.rational.test.lt.recorder.http.common.core.proxydata;

import java.util.List;

	/**
	 * Reports the port and local interfaces the proxy recorder listens on.
	 */
	public interface IProxyStartRecorderPacket extends IProxyBasicPacket {

	public int getPort();
	
	/**
	 * @return the list of interface names that we listen too
	 */
	public List<String> getInetLocalAddresses();
}
