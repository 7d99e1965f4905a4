package com.ibm.rational.test.lt.recorder.citrix.recorder.agent;

import com.ibm.rational.test.lt.core.citrix.client.ICitrixClient;

/**
 * An interface for classes that want to register listeners to a client just after it has been
 * created.
 */
public interface IClientListenerProvider
{
	/**
	 * This method is called with a newly created client. This is the client on which listeners must
	 * be registered.
	 * 
	 * @param client
	 *            the newly created client.
	 */
	public void installClientListeners(ICitrixClient client);

	/**
	 * This method is called to allow clients to remove their listeners.
	 * 
	 * @param client
	 */
	public void uninstallClientListeners(ICitrixClient client);
}
