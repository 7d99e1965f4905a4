package com.ibm.rational.user.common;

/**
 * User name and password of a user.
 */
public interface IUserCredential extends IUserCredentialHandle {

	/**
	 * @return the user name
	 */
	public String getName();

	/**
	 * @return the password
	 */
	public String getPassword();

}
