package com.ibm.rational.test.lt.services.client.moeb.remotemodel;

import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.HttpHost;

/**
 * Server connection setting
 */
public class ConnectionInformation implements Cloneable {

	// A base url server like http://myserver:1234/
	private String serverUrl;
	private String userId;
	private String password;

	public ConnectionInformation(final String serverUrl, final String userId, final String password) {
		// Each argument is trimmed, so a null server URL, user id or password throws
		// NullPointerException here. Stored values never carry surrounding spaces.
		this.serverUrl = serverUrl.trim();
		this.userId = userId.trim();
		this.password = password.trim();
	}

	@Override
	public int hashCode() {
		// Invalid settings hash by identity, because equals never matches an invalid instance.
		return isValid() ? serverUrl.hashCode() + userId.hashCode() + password.hashCode() : super.hashCode();
	}
	
	@Override
	public boolean equals(Object obj) {
		if (isValid() && obj instanceof ConnectionInformation && ((ConnectionInformation) obj).isValid() && serverUrl.equals(((ConnectionInformation) obj).serverUrl)
				&& userId.equals(((ConnectionInformation) obj).userId) && password.equals(((ConnectionInformation) obj).password)) {
			return true;
		}
		return false;
	}

	/**
	 * Tells if this settings is valid (url empty -> invalid)
	 * 
	 * @return true if it's valid
	 */
	public boolean isValid() {
		// An empty URL counts as invalid here, although isValidAddress itself accepts an empty
		// address.
		return (serverUrl != null && serverUrl.length() != 0) ? isValidAddress(serverUrl) : false;
	}

	/**
	 * Utility method that tells if address is valid.
	 * Verify if user typed host and port delimited by ":"; an address without a port or
	 * with an invalid format is not valid. A null or empty address is accepted.
	 * 
	 * @param address
	 *            "http://host:port<...>"
	 * @return true if the address is valid
	 */
	public static boolean isValidAddress(final String address) {
		if (address == null || address.length() == 0) {
			return true;
		}
		try {
			final URI addrURI = new URI(address);
			if (addrURI.getPort() == -1) {
				return false;
			}
			// The host is built only as a check. Any exception it throws makes the address
			// invalid.
			final HttpHost host = new HttpHost(addrURI.getHost(), addrURI.getPort(), addrURI.getScheme());
		} catch (final URISyntaxException e) {
			return false;
		} catch (final Throwable e) {
			return false;
		}
		return true;
	}

	String getServerUrl() {
		return serverUrl;
	}

	String getUserId() {
		return userId;
	}

	String getPassword() {
		return password;
	}

	@Override
	public Object clone() {
		// Goes through the constructor, so the copy gets its own trimmed values.
		return new ConnectionInformation(serverUrl, userId, password);
	}

}
