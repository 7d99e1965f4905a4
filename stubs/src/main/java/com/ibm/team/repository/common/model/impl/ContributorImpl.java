// Stand-in for the team server (the repository that the user service runs in; no server here):
// a contributor.
package com.ibm.team.repository.common.model.impl;

import com.ibm.team.repository.common.model.Contributor;

public class ContributorImpl extends AuditableImpl implements Contributor {

	private String userId;
	private String name;
	private String emailAddress;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	@Override
	public String itemTypeName() {
		return "Contributor";
	}
}
