package com.ibm.rational.test.lt.recorder.http.common.core.internal.socksdata;

import com.ibm.rational.test.lt.recorder.http.common.core.internal.proxydata.ProxyBasicPacket;
import com.ibm.rational.test.lt.recorder.http.common.core.socksdata.ISocksStartRecorderPacket;

/*
 * Network redirection
 */
public class SocksStartRecorderPacket extends ProxyBasicPacket implements ISocksStartRecorderPacket {
	private static final long serialVersionUID = 9010647495124301371L;
	
	/**
	 * Same address and port set as SocksBrowserConfigPacket, without bypass list or auto-config
	 * URL.
	 */
	private int iProxyRecorderPort;
	private String iProxyAddr;
	private int iProxyPort;
	private String iSSLProxyAddr;
	private int iSSLProxyPort;
	
	/**
	 * SocksStartRecorderPacket constructor
	 */
	public SocksStartRecorderPacket(short recorderIdP, int iProxyRecorderPortP,
			String iProxyAddrP, int iProxyPortP, String iSSLProxyAddrP, int iSSLProxyPortP) {
		// Recorder-level packet: -1 takes the place of the connection number.
		super(-1, recorderIdP);
		
		// Values are stored as given; no port range or address format is checked.
		iProxyRecorderPort = iProxyRecorderPortP;
		iProxyAddr = iProxyAddrP;
		iProxyPort = iProxyPortP;
		iSSLProxyAddr = iSSLProxyAddrP;
		iSSLProxyPort = iSSLProxyPortP;
	}

	// *------------------------------------------------------------------------*
	// * ISocksStartRecorderPacket to implement
	// *------------------------------------------------------------------------*

	/**
	 * To get proxy redirection address
	 */
	public String getProxyAddr() {
		return iProxyAddr;
	}

	/**
	 * To get proxy redirection port
	 */
	public int getProxyPort() {
		return iProxyPort;
	}

	
	/**
	 * To get proxy recorder port
	 */
	public int getProxyRecorderPort() {
		return iProxyRecorderPort;
	}

	/**
	 * To get secured proxy redirection address
	 */
	public String getSSLProxyAddr() {
		return iSSLProxyAddr;
	}

	/**
	 * To get secured proxy redirection port
	 */
	public int getSSLProxyPort() {
		return iSSLProxyPort;
	}

}
