package com.ibm.rational.user.service.internal;

import com.ibm.rational.user.common.IUser;

/**
 * A user kept by the user management service between calls, with whether the team server knows
 * the user as a contributor.
 */
public interface ICachedUser {

	public IUser getUser();

	public boolean isContributor();
}
