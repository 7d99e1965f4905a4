package com.ibm.rational.test.lt.server.settings;

/**
 * The one user that the web services accept when user authentication is required.
 */
public class UserAuthentication {
	protected String userName;
	protected String userPassword;

	public String getUserName() { return userName; }
	public void setUserName(String value) { userName = value; }
	public String getUserPassword() { return userPassword; }
	public void setUserPassword(String value) { userPassword = value; }
}
