package com.ibm.rational.test.lt.core.citrix.kernel;

import com.ibm.rational.test.lt.core.citrix.client.ICitrixClient;

import org.eclipse.swt.graphics.Point;

/**
 * What hosts the Citrix client's control: a window that makes the client, runs work on its UI
 * thread, and tells where the session's origin is in it.
 */
public interface CXClientHost {
	ICitrixClient createClient(String name);
	void disposeClient(ICitrixClient client);
	void run(Runnable runnable);
	Point getOrigin();
	boolean isClientManagedByHost();
}
