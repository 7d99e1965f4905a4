/*
 * Immutable pair of a user and a contributor flag, both fixed at construction and returned
 * unchanged by the getters.
 */
package com.ibm.rational.user.service.internal;

import com.ibm.rational.user.common.IUser;

public class CachedUser implements ICachedUser {

	private final IUser user;
	private final boolean contributor;

	public CachedUser(IUser user, boolean contributor) {
		this.user = user;
		this.contributor = contributor;
	}

	public IUser getUser() {
		return user;
	}

	public boolean isContributor() {
		return contributor;
	}
}
