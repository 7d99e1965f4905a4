package com.ibm.rational.test.lt.kernel.io.impl;

import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * Extended version of InetSocketAddress that stores the hostname given at
 * construction to avoid lookups.
 *
 */
public class KInetSocketAddress extends InetSocketAddress {
	private static final long serialVersionUID = 1150929944248L;
	
	String hostname;
	
	public KInetSocketAddress(String hostname, int port) {
		// The superclass tries to resolve the name. The given hostname is kept so later calls skip
		// any lookup.
		super(hostname, port);
		setHostname(hostname);
	}

	/**
	 * @return the hostname given to the constructor, if any; otherwise the
	 * value of getHostName(), which is then kept for later calls.
	 */
	public String getHostname() {
		// The other constructors leave hostname null. getHostName may do a reverse lookup, and its
		// result is kept.
		if(hostname == null)
			hostname = getHostName();
		return hostname;
	}

	/**
	 * set the hostname 
	 * @param hostname
	 */
	void setHostname(String hostname) {
		this.hostname = hostname;
	}

	/**
	 * @see InetSocketAddress#InetSocketAddress(InetAddress,
	 *      int)
	 */
	public KInetSocketAddress(InetAddress addr, int port) {
		// hostname stays null until getHostname first fills it.
		super(addr, port);
	}

	/**
	 * @see InetSocketAddress#InetSocketAddress(int)
	 */
	public KInetSocketAddress(int port) {
		super(port);
	}

}
