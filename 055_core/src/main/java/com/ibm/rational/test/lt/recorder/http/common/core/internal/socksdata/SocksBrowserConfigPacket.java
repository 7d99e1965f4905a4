/*
 * Holds a browser's proxy settings as one packet: the recorder port, a plain proxy host and port,
 * an SSL proxy host and port, an override string and an auto-config URL. Each value is set once in
 * the constructor and read back through its own getter. Nothing is checked, so null strings and
 * any int value for a port pass through unchanged.
 */
package com.ibm.rational.test.lt.recorder.http.common.core.internal.socksdata;

import com.ibm.rational.test.lt.recorder.http.common.core.internal.proxydata.ProxyBasicPacket;
import com.ibm.rational.test.lt.recorder.http.common.core.socksdata.ISocksBrowserConfigPacket;

/*
 * Network redirection
 */
public class SocksBrowserConfigPacket extends ProxyBasicPacket implements ISocksBrowserConfigPacket {
	private static final long serialVersionUID = -1175341650560693032L;

	/**
	 * Separate from iProxyPort: this is the recorder's own port, while iProxyPort goes with
	 * iProxyAddr.
	 */
	private int iProxyRecorderPort;
	private String iProxyAddr;
	private int iProxyPort;
	private String iSSLProxyAddr;
	private int iSSLProxyPort;
	/**
	 * Read back by getProxyOverride and stored exactly as given, possibly null.
	 */
	private String override;
	private String autoConfigUrl;

	/**
	 * SocksBrowserConfigPacket constructor
	 */
	public SocksBrowserConfigPacket(short recorderIdP, int iProxyRecorderPortP,
			String iProxyAddrP, int iProxyPortP, String iSSLProxyAddrP, int iSSLProxyPortP, String override, String autoConfigUrl) {
		// The constructor takes no connection number from the caller, so the base packet always
		// gets -1.
		super(-1, recorderIdP);
		
		iProxyRecorderPort = iProxyRecorderPortP;
		iProxyAddr = iProxyAddrP;
		iProxyPort = iProxyPortP;
		iSSLProxyAddr = iSSLProxyAddrP;
		iSSLProxyPort = iSSLProxyPortP;
		this.override = override;
		this.autoConfigUrl = autoConfigUrl;
	}

	// *------------------------------------------------------------------------*
	// * ISocksBrowserConfigPacket to implement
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

	/**
	 * Return autoconfigUrl
	 */
	public String getAutoConfigURL() {
		return autoConfigUrl;
	}

	/**
	 * Return bypass
	 */
	public String getProxyOverride() {
		return this.override;		
	}
	
}
