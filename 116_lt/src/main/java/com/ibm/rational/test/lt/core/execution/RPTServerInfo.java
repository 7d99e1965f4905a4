/*
 * Holds one server's host, port, security and login settings. It also keeps counters of refused
 * connections and of connection and read timeouts, the time of the last successful contact, and
 * the last status text. Settings come from the three-argument constructor, from a comma-separated
 * connection string, or from setters, and getStatus renders the counters as multi-line text.
 */
package com.ibm.rational.test.lt.core.execution;

import java.util.Date;

/**
 * Maintain connection status for an RPT server port.
 *
 */
public class RPTServerInfo {
	public RPTServerInfo(String hostName, String port, boolean secure) {
		super();
		this.hostName = hostName;
		this.port = port;
		this.secure = secure;
	}
	
	/**
	 * Create an entry by parsing a rpt server connection string:
	 * "hostname=<host>,port=<port>,auth=<true|false>,secure=<true|false>,username=<username>,password=<password>"
	 */
	public RPTServerInfo(String connection) {
		// Fields are split on commas and then on the first '=' only, so a value may itself contain
		// '='. Names are matched ignoring case, unknown names are ignored, a field with no '='
		// yields an empty value, and a repeated name keeps its last value. For
		// "hostname=h1,port=7080,secure=TRUE", hostName is h1, port is "7080" and secure is true,
		// while authenticated stays false.
		for (String field : connection.split(",")) {
			String[] pair = field.split("=", 2);
			String name = pair[0];
			String value = pair.length > 1 ? pair[1] : "";
	
			if (name.equalsIgnoreCase("hostname")) {
				this.hostName = value;
				continue;
			}
			if (name.equalsIgnoreCase("port")) {
				this.port = value;
				continue;
			}
			if (name.equalsIgnoreCase("secure")) {
				// Boolean.parseBoolean gives true only for "true" in any case; anything else,
				// including an empty value, gives false.
				this.secure = Boolean.parseBoolean(value);
				continue;
			}
			if (name.equalsIgnoreCase("auth")) {
				this.authenticated = Boolean.parseBoolean(value);
				continue;
			}
			if (name.equalsIgnoreCase("username")) {
				this.username = value;
				continue;
			}
			if (name.equalsIgnoreCase("password")) {
				this.password = value;
				continue;
			}
		}
		
	}
	private String hostName;
	private String port;
	private boolean secure;
	private boolean authenticated;
	private String username;
	private String password;

	public String getHostName() {
		return hostName;
	}
	public void setHostName(String hostName) {
		this.hostName = hostName;
	}
	public String getPort() {
		return port;
	}
	public void setPort(String port) {
		this.port = port;
	}
	public boolean isSecure() {
		return secure;
	}
	public void setSecure(boolean secure) {
		this.secure = secure;
	}
	public boolean isAuthenticated() {
		return authenticated;
	}
	public void setAuthenticated(boolean authenticated) {
		this.authenticated = authenticated;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	
	/**
	 * These counters only increase; no method here resets them.
	 */
	private long connectRefused;    // Number of connections refused by this server
	private long connectTimeout;    // Number of connection timeouts talking to this server
	private long readTimeout;       // Number of read (after write) timeouts we got talking to this server
	private long lastSuccessfulContact;// When was the last time we talked to this server successfully?
	private String lastContactStatus;  // Latest status message when dealing with this Server	

	public long getConnectRefused() {
		return connectRefused;
	}
	public void incrementConnectRefused() {
		this.connectRefused++;
	}
	public long getConnectTimeout() {
		return connectTimeout;
	}
	public void incrementConnectTimeout() {
		this.connectTimeout++;
	}
	public long getReadTimeout() {
		return readTimeout;
	}
	public void incrementReadTimeout() {
		this.readTimeout++;
	}
	public long getLastSuccessfulContact() {
		return lastSuccessfulContact;
	}
	public void setLastSuccessfulContact(long lastSuccessfulContact) {
		this.lastSuccessfulContact = lastSuccessfulContact;
	}
	public String getLastContactStatus() {
		return lastContactStatus;
	}
	public void setLastContactStatus(String lastContactStatus) {
		this.lastContactStatus = lastContactStatus;
	}
	
	// Format the contents of this receiver for display
	public String getStatus() {
		String sep = System.getProperty("line.separator");
		StringBuilder sb = new StringBuilder();
		sb.append("Status for " + this.hostName + " port " + this.port + sep);
		sb.append(this.connectRefused + " connect refused" + sep);
		sb.append(this.connectTimeout + " connect timeout" + sep);
		sb.append(this.readTimeout + " read timeout" + sep);
		// A contact time of 0, the initial value, is reported as no successful contact; otherwise
		// it is shown as a Date in the default time zone.
		if (this.lastSuccessfulContact != 0) {
			Date d = new Date(this.lastSuccessfulContact);
			sb.append("Last contact:  " + d.toString() + sep);
		} else {
			sb.append("No successful contact with this server" + sep);
		}
		sb.append("Last status:  " + this.lastContactStatus + sep);
		sb.append("End status for " + this.hostName);
		
		return sb.toString();
	}
}
