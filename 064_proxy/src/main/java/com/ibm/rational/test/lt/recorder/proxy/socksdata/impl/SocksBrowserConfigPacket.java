package com.ibm.rational.test.lt.recorder.proxy.socksdata.impl;

import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyBasicPacket;
import com.ibm.rational.test.lt.recorder.proxy.socksdata.ISocksBrowserConfigPacket;

/**
 * Fields are set only in the constructor and there are no setters, so values never change after
 * construction.
 */
public class SocksBrowserConfigPacket extends ProxyBasicPacket implements
		ISocksBrowserConfigPacket {

	/**
	 * R?gl? par le numero de s?rie.
	 */
	private static final long serialVersionUID = -1175341650560693032L;

	private int iProxyRecorderPort;

	private String iProxyAddr;

	private int iProxyPort;

	private String iSSLProxyAddr;

	private int iSSLProxyPort;

	private String override;

	private String autoConfigUrl;


	/**
	 * Packet qui contient les informations relatives au proxy du recorder dans un context socks.
	 * 
	 * @param recorderId
	 * @param iProxyRecorderPort
	 * @param iProxyAddr
	 * @param iProxyPort
	 * @param iSSLProxyAddr
	 * @param iSSLProxyPort
	 */
	public SocksBrowserConfigPacket(short recorderId,
			int iProxyRecorderPort,
			String iProxyAddr,
			int iProxyPort,
			String iSSLProxyAddr,
			int iSSLProxyPort,
			String override,
			String autoConfigUrl) {
		// No argument is checked, so null addresses, override or URL and any int port are stored
		// as given.
		super(recorderId);
		this.iProxyRecorderPort = iProxyRecorderPort;
		this.iProxyAddr = iProxyAddr;
		this.iProxyPort = iProxyPort;
		this.iSSLProxyAddr = iSSLProxyAddr;
		this.iSSLProxyPort = iSSLProxyPort;
		this.override=override;
		this.autoConfigUrl=autoConfigUrl;
	}

	/**
	 * @return Returns the proxyAddr.
	 */
	public String getProxyAddr() {
		return iProxyAddr;
	}

	/**
	 * @return Returns the proxyPort.
	 */
	public int getProxyPort() {
		return iProxyPort;
	}

	/**
	 * @return Returns the proxyRecorderPort.
	 */
	public int getProxyRecorderPort() {
		return iProxyRecorderPort;
	}

	/**
	 * @return Returns the sSLProxyAddr.
	 */
	public String getSSLProxyAddr() {
		return iSSLProxyAddr;
	}

	/**
	 * @return Returns the sSLProxyPort.
	 */
	public int getSSLProxyPort() {
		return iSSLProxyPort;
	}

	public String getAutoConfigURL() {
		return autoConfigUrl;
	}
	
	public String getProxyOverride()
	{
		return override;
	}
	
	/**
	 * Starts from the superclass's fields and adds this packet's values, each under its field's
	 * own name.
	 */
	@Override
	protected Fields toFields() {
		Fields ret = super.toFields();
		ret.put("autoConfigUrl", autoConfigUrl);
		ret.put("iProxyAddr", iProxyAddr);
		ret.put("iProxyPort", iProxyPort);
		ret.put("iProxyRecorderPort", iProxyRecorderPort);
		ret.put("iSSLProxyAddr", iSSLProxyAddr);
		ret.put("iSSLProxyPort", iSSLProxyPort);
		ret.put("override", override);
		return ret;
	}
}
