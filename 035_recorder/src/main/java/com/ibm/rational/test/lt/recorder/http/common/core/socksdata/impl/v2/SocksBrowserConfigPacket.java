package com.ibm.rational.test.lt.recorder.http.common.core.socksdata.impl.v2;

import com.ibm.rational.test.lt.recorder.http.common.core.proxydata.impl.v2.ProxyBasicPacket;

import java.io.ObjectStreamException;

/**
 * Packet that holds information about the SOCKS recorder configuration.
 * This packet is created at the beginning of the recorder session. This packet
 * hold all the information needed to:
 * <ul>
 * <li>Modify the life browser session on which the recorder is acting.</li>
 * <li>Create a new browser session that will be recorded according to
 * the current automatic configuration.</li>
 * <li>Store the current SOCKS proxy configuration and restore it at the end of recording session.</li>
 * </ul>
 */

public class SocksBrowserConfigPacket extends ProxyBasicPacket {

	/**
	 * Keep this value and the field names, because the stream carries both. A mismatch breaks
	 * reading.
	 */
	private static final long serialVersionUID = -1175341650560693032L;

	/**
	 * Constructor arguments follow the field declaration order. autoConfigUrl may be null and is
	 * passed on unchanged.
	 */
	private Object readResolve() throws ObjectStreamException {
		com.ibm.rational.test.lt.recorder.proxy.socksdata.impl.SocksBrowserConfigPacket ret = new com.ibm.rational.test.lt.recorder.proxy.socksdata.impl.SocksBrowserConfigPacket(
				recorderId,iProxyRecorderPort,iProxyAddr,iProxyPort,iSSLProxyAddr,iSSLProxyPort,override,autoConfigUrl);
		ret.setTime(time);
		return ret;
	}

	/**
	 * The port on which the internal socks local proxy will used to chain between the recorded
	 * traffic and the target socks proxy.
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

	/**
	 * The override proxies for which the recorded browser must not use the
	 * existing proxy configured on the recorded front-end browser.
	 */
	private String override;

	/**
	 * The automatic configuration url to use on the front-end browser.
	 * This can be null if no automatic configuration is used.
	 */
	private String autoConfigUrl;
}
