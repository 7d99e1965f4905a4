package com.ibm.rational.test.lt.recorder.socket.utils;

import java.net.InetAddress;

/**
 * The representation of a local workstation IP address and host name.
 */
public class SckLocalAddress implements Comparable<SckLocalAddress> {

	/** The local loopback network address */
	private final static String LOCALHOST_DEFAULT_IP_ADDRESS = "127.0.0.1"; //$NON-NLS-1$
	/** The local loopback network host name */
	private final static String LOCALHOST_DEFAULT_HOSTNAME = "localhost"; //$NON-NLS-1$

	
	private String hostAddress;
	private String hostName;

	/**
	 * Default constructor that creates a local loopback network address wrapper.
	 */
	public SckLocalAddress() {
		// Both fields stay null, so getValue and toString fall back to the loopback defaults.
		super();
	}

	/**
	 * Creates this wrapper based on an {@link InetAddress}
	 * @param address the address to wrap
	 */
	public SckLocalAddress(InetAddress address) {
		this.hostAddress = address.getHostAddress();
		// InetAddress.getHostName may do a reverse name lookup.
		this.hostName = address.getHostName();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString() {
		return ((hostAddress != null) ? hostAddress : LOCALHOST_DEFAULT_IP_ADDRESS)
				+ " (" + ((hostName != null) ? hostName : LOCALHOST_DEFAULT_HOSTNAME) + ")"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * @return the actual address
	 */
	public String getValue() {
		return (hostAddress != null) ? hostAddress : LOCALHOST_DEFAULT_IP_ADDRESS;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean equals(Object obj) {
		// Equal when the addresses match, then the host names match; both null addresses are
		// equal.
		if (obj instanceof SckLocalAddress) {
			SckLocalAddress wsla = (SckLocalAddress) obj;
			if (hostAddress == null) {
				return (wsla.hostAddress == null) ? true : false;
			} else if (wsla.hostAddress == null) {
				return (hostAddress == null) ? true : false;
			} else if (hostAddress.equals(wsla.hostAddress)) {
				return (((hostName == null) && (wsla.hostName == null)) || hostName.equals(wsla.hostName)) ? true : false;
			}
		}
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int hashCode() {
		return (hostAddress == null) ? 0 : hostAddress.hashCode();
	}

	/**
	 * {@inheritDoc}
	 */
	public int compareTo(SckLocalAddress obj) {
		// Orders by address text only; a null address sorts before any set address.
		SckLocalAddress wsla = obj;
		if (hostAddress == null) {
			return (wsla.hostAddress == null) ? 0 : -1;
		} else if (wsla.hostAddress == null) {
			return 1;
		}
		return hostAddress.compareTo(wsla.hostAddress);
	}
}
