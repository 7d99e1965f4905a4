/*
 * Failure type of IUserRegistryService; subclassing TeamRepositoryException lets it pass through
 * methods that declare that type.
 */
package com.ibm.rational.user.common;

import com.ibm.team.repository.common.TeamRepositoryException;

public class UserRegistryServiceException extends TeamRepositoryException {

	/**
	 * A fixed serialization id avoids a version mismatch on deserialization.
	 */
	private static final long serialVersionUID = -5909025910803929675L;

	public UserRegistryServiceException(String string, Throwable cause) {
		super(string, cause);
	}

	public UserRegistryServiceException(String string) {
		super(string);
	}

	public UserRegistryServiceException(Throwable cause) {
		super(cause);
	}
}
