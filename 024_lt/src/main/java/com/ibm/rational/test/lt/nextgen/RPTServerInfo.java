/*
 * Keeps the details for one RPT server: a fixed identity (host, port, token, slug, API prefix) and
 * mutable connection state. The state covers failure counters, last contact time and status, a 401
 * flag, a space id and a cached agent resource. Callers report each outcome through the increment
 * and set methods, and getStatus turns the current values into a readable multi-line report.
 */
package com.ibm.rational.test.lt.nextgen;

import com.hcl.test.qs.agents.AgentResource;
import com.ibm.rational.test.lt.core.execution.IRPTHostInfo;

import java.util.Date;

/**
 * Holds information relating to an RPT server.
 */
public class RPTServerInfo implements IRPTHostInfo {
	private final String hostName;
	private final String port;
	private final String token;
	private final String slug;
	private final String apiPrefix;
	private String spaceId;
	private boolean authenticated;
	private String username;
	private String password;
	/**
	 * The three failure counters only grow: each increment method adds one, and nothing in this
	 * class resets them.
	 */
	private long connectRefused;
	private long connectTimeout;
	private long readTimeout;
	/**
	 * Read by getStatus as epoch milliseconds through new Date; the default of zero means no
	 * successful contact has been recorded.
	 */
	private long lastSuccessfulContact;
	private String lastContactStatus;
	private boolean received401;
	private AgentResource agentResource;
	
	/**
	 * Constructor
	 */
	public RPTServerInfo(String hostName, String port, String token, String slug, String apiPrefix) {
		// Every identity argument passes through emptyIfNull, so these five getters never return
		// null; a null port, for example, is stored and reported as "".
		this.hostName = emptyIfNull(hostName);
		this.port = emptyIfNull(port);
		this.token = emptyIfNull(token);
		this.slug = emptyIfNull(slug);
		this.apiPrefix = emptyIfNull(apiPrefix);
	}
	
	private static String emptyIfNull(String str) {
		return str != null ? str : "";
	}
	
	@Override
	public String getHostName() {
		return hostName;
	}

	@Override
	public String getPort() {
		return port;
	}

	public String getToken() {
		return token;
	}

	public String getSlug() {
		return slug;
	}

	public String getApiPrefix() {
		return apiPrefix;
	}
	
	public boolean isAuthenticated() {
		return authenticated;
	}

	public String getSpaceId() {
		return spaceId;
	}

	public void setSpaceId(String spaceId) {
		this.spaceId = spaceId;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	public long getConnectRefused() {
		return connectRefused;
	}

	@Override
	public void incrementConnectRefused() {
		connectRefused++;
	}

	public long getConnectTimeout() {
		return connectTimeout;
	}

	@Override
	public void incrementConnectTimeout() {
		this.connectTimeout++;
	}

	public long getReadTimeout() {
		return readTimeout;
	}

	@Override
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

	@Override
	public void setLastContactStatus(String lastContactStatus) {
		this.lastContactStatus = lastContactStatus;
	}

	/**
	 * @return printable/displayable status for this RPT server
	 */
	public String getStatus() {
		final String sep = System.getProperty("line.separator");
		final StringBuilder sb = new StringBuilder();
		// Each report line ends with the platform line separator except the closing "End status"
		// line.
		sb.append("Status for " + hostName + " port " + port + sep);
		sb.append(connectRefused + " connect refused" + sep);
		sb.append(connectTimeout + " connect timeout" + sep);
		sb.append(readTimeout + " read timeout" + sep);
		// Zero is the "never contacted" marker, so a value of 0 prints "No successful contact with
		// this server" instead of a date.
		if (lastSuccessfulContact != 0) {
			final Date d = new Date(lastSuccessfulContact);
			sb.append("Last contact:  " + d.toString() + sep);
		} else {
			sb.append("No successful contact with this server" + sep);
		}
		// Before setLastContactStatus is first called this field is null, and string concatenation
		// prints it as "null".
		sb.append("Last status:  " + lastContactStatus + sep);
		sb.append("End status for " + hostName);
		return sb.toString();
	}
	
	/**
	 * Indicate whether last rest xfer request resulted in a 401 (not authenticated) response
	 * @return last 401 status
	 */
	public boolean isReceived401() {
		return received401;
	}

	/**
	 * Indicate if last rest request resulted in a received 401
	 * @param received401
	 */
	public void setReceived401(boolean received401) {
		this.received401 = received401;
	}

	/**
	 * @return the cached agent information for this server
	 */
	public AgentResource getAgentResource() {
		return agentResource;
	}

	/**
	 * @param agentResource the agent resource (or null if current resource is not available on server)
	 */
	public void setAgentResource(AgentResource agentResource) {
		// Passing null clears the cached resource, which getAgentResource then returns as null.
		this.agentResource = agentResource;
	}

}
