/*
 * User principal that also exposes a repository UUID item id.
 */
package com.ibm.rational.user.common;

import com.ibm.team.repository.common.UUID;

import java.security.Principal;

public interface IUser extends Principal {

	public UUID getItemId();
}
