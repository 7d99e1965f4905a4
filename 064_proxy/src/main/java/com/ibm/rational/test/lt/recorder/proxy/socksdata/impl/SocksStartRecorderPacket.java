package com.ibm.rational.test.lt.recorder.proxy.socksdata.impl;

import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyBasicPacket;
import com.ibm.rational.test.lt.recorder.proxy.socksdata.ISocksStartRecorderPacket;

/**
 * Fields are set only in the constructor, with no setters, so the packet keeps the values it was
 * built with.
 */
public class SocksStartRecorderPacket extends ProxyBasicPacket implements
		ISocksStartRecorderPacket {

	/**
	 * R?gl? par le numero de s?rie.
	 */
	private static final long serialVersionUID = 9010647495124301371L;

	private int iProxyRecorderPort;

	private String iProxyAddr;

	private int iProxyPort;

	private String iSSLProxyAddr;

	private int iSSLProxyPort;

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
	public SocksStartRecorderPacket(short recorderId,
			int iProxyRecorderPort,
			String iProxyAddr,
			int iProxyPort,
			String iSSLProxyAddr,
			int iSSLProxyPort) {
		// No argument is checked, so null addresses and out-of-range ports are stored as given.
		super(recorderId);
		this.iProxyRecorderPort = iProxyRecorderPort;
		this.iProxyAddr = iProxyAddr;
		this.iProxyPort = iProxyPort;
		this.iSSLProxyAddr = iSSLProxyAddr;
		this.iSSLProxyPort = iSSLProxyPort;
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

	/**
	 * Starts from the superclass's fields and adds the five proxy values, each keyed by its field
	 * name.
	 */
	@Override
	protected Fields toFields() {
		Fields ret = super.toFields();
		ret.put("iProxyAddr", iProxyAddr);
		ret.put("iProxyPort", iProxyPort);
		ret.put("iProxyRecorderPort", iProxyRecorderPort);
		ret.put("iSSLProxyAddr", iSSLProxyAddr);
		ret.put("iSSLProxyPort", iSSLProxyPort);
		return ret;
	}
}
