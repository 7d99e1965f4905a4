// Stand-in for the team server (the repository that the user service runs in; no server here):
// the context of the request that a thread serves: its user and its HTTP request.
package com.ibm.team.repository.service.internal;

import com.ibm.team.repository.common.UUID;

import javax.servlet.http.HttpServletRequest;

public class TeamServiceContext {

	private static final ThreadLocal<TeamServiceContext> CURRENT = ThreadLocal.withInitial(TeamServiceContext::new);

	private UUID contributorUUID;
	private String userid;
	private HttpServletRequest request;

	public static TeamServiceContext getCurrent() {
		return CURRENT.get();
	}

	/** A copy of the current context. */
	public static TeamServiceContext duplicateContext() {
		TeamServiceContext current = getCurrent(), copy = new TeamServiceContext();
		copy.contributorUUID = current.contributorUUID;
		copy.userid = current.userid;
		copy.request = current.request;
		return copy;
	}

	public UUID getContributorUUID() {
		return contributorUUID;
	}

	public void setContributorUUID(UUID contributorUUID) {
		this.contributorUUID = contributorUUID;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public HttpServletRequest getHttpServletRequest() {
		return request;
	}

	/** Set by the server for each request it serves. */
	public void setHttpServletRequest(HttpServletRequest request) {
		this.request = request;
	}
}
