package com.ibm.rational.test.lt.nextgenagent;

/**
 * This interface describes the methods for the manipulation of the configuration data
 */
public interface IWorkbenchConfig {
	/**
	 * Getter and setter pairs for host, port, security and credentials. No validation rules are
	 * defined at this level.
	 */
	public String getHostName();
	public void setHostName(String hostName);
	public int getPort();
	public void setPort(int port);
	public boolean isSecure();
	public void setSecure(boolean isSecure);
	public boolean isAuthenticated();
	public void setAuthenticated(boolean isAuthenticated);
	public String getUsername();
	public void setUsername(String username);
	public String getPassword();
	public void setPassword(String password);
	
}
