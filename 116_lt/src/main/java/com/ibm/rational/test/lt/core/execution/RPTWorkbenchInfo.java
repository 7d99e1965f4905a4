package com.ibm.rational.test.lt.core.execution;

/**
 * A workbench that an agent serves, by host and port.
 */
public class RPTWorkbenchInfo {
	private final String hostName;
	private final String port;

	public RPTWorkbenchInfo(String hostName, String port) {
		this.hostName = hostName;
		this.port = port;
	}

	public String getHostName() { return hostName; }
	public String getPort() { return port; }
}
