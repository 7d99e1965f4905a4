/*
 * Holds the load generation agents' communication settings as plain fields with getters and
 * setters; nothing here checks the ports or ties either port to the secure flag.
 */
package com.ibm.rational.test.lt.server.settings;

/**
 * Settings of the communication with the load generation agents.
 */
public class LoadGenerationCommunicationPreferences {
	protected boolean secure;
	protected int nonSecurePort;
	protected int securePort;

	public boolean isSecure() { return secure; }
	public void setSecure(boolean value) { secure = value; }
	public int getNonSecurePort() { return nonSecurePort; }
	public void setNonSecurePort(int value) { nonSecurePort = value; }
	public int getSecurePort() { return securePort; }
	public void setSecurePort(int value) { securePort = value; }
}
