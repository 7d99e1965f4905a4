/*
 * Read-only view of a user's stored name, password, personal names and email.
 */
package com.ibm.rational.user.common;

public interface IUserAttribute {

	public String getName();
	public String getPassword();
	public String getFirstName();
	public String getLastName();
	public String getScreenName();
	public String getEmail();

}
