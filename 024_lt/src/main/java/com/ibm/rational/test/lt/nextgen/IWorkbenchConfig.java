/*
 * Bean-style contract for one workbench connection: host name, port, secure and authenticated
 * flags, and username and password.
 */
package com.ibm.rational.test.lt.nextgen;

public interface IWorkbenchConfig {

	public abstract String getHostName();

	public abstract void setHostName(String hostName);

	/**
	 * The port is a primitive int, so an unset port cannot be represented as null.
	 */
	public abstract int getPort();

	public abstract void setPort(int port);

	public abstract boolean isSecure();

	public abstract void setSecure(boolean secure);

	public abstract boolean isAuthenticated();

	public abstract void setAuthenticated(boolean authenticated);

	public abstract String getUsername();

	public abstract void setUsername(String username);

	public abstract String getPassword();

	public abstract void setPassword(String password);

}
