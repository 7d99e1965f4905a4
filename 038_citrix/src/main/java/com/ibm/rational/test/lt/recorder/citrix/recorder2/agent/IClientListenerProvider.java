/*
 * Lets a component attach its listeners to a Citrix client and later detach them.
 */
package com.ibm.rational.test.lt.recorder.citrix.recorder2.agent;

import com.ibm.rational.test.lt.core.citrix.client.ICitrixClient;

public interface IClientListenerProvider
{
	void installClientListeners(ICitrixClient client);
	void uninstallClientListeners(ICitrixClient client);
}
