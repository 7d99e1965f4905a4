package com.ibm.rational.test.lt.server.settings;

/**
 * The port of the server's connector for this host.
 */
public class LocalAccessPreferences {
	protected int localPort;

	public int getLocalPort() { return localPort; }
	public void setLocalPort(int value) { localPort = value; }
}
