/*
 * Holds the remote access settings as plain fields with getters and setters. The one derived
 * value, isNoSecurityRequired, is the negation of securityRequired, so the two always agree and
 * cannot be set apart.
 */
package com.ibm.rational.test.lt.server.settings;

/**
 * Settings of access from other hosts: ports, security, user authentication and whether schedule
 * execution may be controlled from outside.
 */
public class RemoteAccessPreferences {
	/**
	 * Every flag here starts false and both ports start at 0; nothing checks their ranges.
	 */
	protected boolean allowScheduleExecutionControl;
	protected boolean securityRequired;
	protected boolean userAuthenticationRequired;
	protected int nonSecurePort;
	protected int securePort;
	/**
	 * Held by reference and null until set; the class does not link it to
	 * userAuthenticationRequired, so a reader of the credentials has to allow for null.
	 */
	protected UserAuthentication userAuthentication;

	public boolean isAllowScheduleExecutionControl() { return allowScheduleExecutionControl; }
	public void setAllowScheduleExecutionControl(boolean value) { allowScheduleExecutionControl = value; }
	public boolean isSecurityRequired() { return securityRequired; }
	public void setSecurityRequired(boolean value) { securityRequired = value; }
	/** Whether the non-secure port is open as well. */
	public boolean isNoSecurityRequired() { return !securityRequired; }
	/**
	 * Stored apart from securityRequired, so the class allows any combination of the two flags.
	 */
	public boolean isUserAuthenticationRequired() { return userAuthenticationRequired; }
	public void setUserAuthenticationRequired(boolean value) { userAuthenticationRequired = value; }
	public int getNonSecurePort() { return nonSecurePort; }
	public void setNonSecurePort(int value) { nonSecurePort = value; }
	public int getSecurePort() { return securePort; }
	public void setSecurePort(int value) { securePort = value; }
	public UserAuthentication getUserAuthentication() { return userAuthentication; }
	public void setUserAuthentication(UserAuthentication value) { userAuthentication = value; }
}
