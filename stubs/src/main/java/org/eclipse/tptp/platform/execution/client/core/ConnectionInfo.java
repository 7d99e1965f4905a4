// Stand-in for the TPTP agent controller client's connection settings
// (org.eclipse.tptp.platform.execution.client.core.ConnectionInfo): the host and port of an agent controller.
package org.eclipse.tptp.platform.execution.client.core;

public class ConnectionInfo {
	private String hostName;
	private int port;

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public String getHostName() {
		return hostName;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public int getPort() {
		return port;
	}
}
