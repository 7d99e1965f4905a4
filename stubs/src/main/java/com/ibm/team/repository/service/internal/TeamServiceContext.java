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

	/** The HTTP method of the request served; null outside a request. */
	public String getMethod() {
		return request == null ? null : request.getMethod();
	}

	/** The request's Content-Encoding; null when none. */
	public String getContentEncoding() {
		return request == null ? null : request.getHeader("Content-Encoding"); //$NON-NLS-1$
	}

	/** The repository's URL: the request's scheme, server and application context ("https://host:9443/jts"). */
	public String getRepositoryURL() {
		return request == null ? null : getLocalServerURL() + request.getContextPath();
	}

	/** The repository's URL as the request names it (the stand-in has one name for it). */
	public String getRequestRepositoryURL() {
		return getRepositoryURL();
	}

	/** The request's scheme and server ("https://host:9443"). */
	public String getLocalServerURL() {
		return request == null ? null : request.getScheme() + "://" + request.getServerName() + ':' + request.getServerPort(); //$NON-NLS-1$
	}

	/** The contributor's record; the stand-in keeps contributors without records. */
	public UUID getContributorRecordUUID() {
		return null;
	}

	/** No one is impersonated here: the original contributor is the contributor. */
	public UUID getOriginalContributorUUID() {
		return contributorUUID;
	}

	public UUID getOriginalContributorRecordUUID() {
		return getContributorRecordUUID();
	}

	public boolean isImpersonatingUser() {
		return false;
	}

	/** Whether a service method runs in this context; the stand-in's services are called directly. */
	public boolean executingInMethod() {
		return false;
	}
}
