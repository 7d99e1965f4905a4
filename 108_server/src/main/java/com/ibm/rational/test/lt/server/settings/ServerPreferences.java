/*
 * Groups the server's settings: a remote access flag and three sections held by reference. A new
 * instance has the flag false and every section null, so readers have to allow for null sections.
 */
package com.ibm.rational.test.lt.server.settings;

/**
 * The server's settings: whether remote access is allowed, and the local, remote and load
 * generation sections.
 */
public class ServerPreferences {
	/**
	 * False by default. Setting it false does not clear or check remoteAccess, so a remote section
	 * can be present while remote access is off.
	 */
	protected boolean allowRemoteAccess;
	protected LocalAccessPreferences localAccess;
	protected RemoteAccessPreferences remoteAccess;
	protected LoadGenerationCommunicationPreferences loadGeneration;

	public boolean isAllowRemoteAccess() { return allowRemoteAccess; }
	public void setAllowRemoteAccess(boolean value) { allowRemoteAccess = value; }
	public LocalAccessPreferences getLocalAccess() { return localAccess; }
	public void setLocalAccess(LocalAccessPreferences value) { localAccess = value; }
	public RemoteAccessPreferences getRemoteAccess() { return remoteAccess; }
	public void setRemoteAccess(RemoteAccessPreferences value) { remoteAccess = value; }
	public LoadGenerationCommunicationPreferences getLoadGeneration() { return loadGeneration; }
	public void setLoadGeneration(LoadGenerationCommunicationPreferences value) { loadGeneration = value; }
}
