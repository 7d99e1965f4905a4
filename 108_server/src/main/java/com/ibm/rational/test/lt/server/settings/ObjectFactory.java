/*
 * Creates each settings section with its no-argument constructor, so every object comes back with
 * flags false, ports 0 and references null. A ServerPreferences made here therefore has no local,
 * remote or load generation section until one is set.
 */
package com.ibm.rational.test.lt.server.settings;

/**
 * Creates the parts of the server's settings.
 */
public class ObjectFactory {
	public ServerPreferences createServerPreferences() { return new ServerPreferences(); }
	public LocalAccessPreferences createLocalAccessPreferences() { return new LocalAccessPreferences(); }
	public RemoteAccessPreferences createRemoteAccessPreferences() { return new RemoteAccessPreferences(); }
	public LoadGenerationCommunicationPreferences createLoadGenerationCommunicationPreferences() { return new LoadGenerationCommunicationPreferences(); }
	public UserAuthentication createUserAuthentication() { return new UserAuthentication(); }
}
