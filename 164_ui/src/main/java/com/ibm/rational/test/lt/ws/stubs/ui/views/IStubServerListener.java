package com.ibm.rational.test.lt.ws.stubs.ui.views;

import com.ibm.rational.test.lt.ws.stubs.core.manager.StubServerLink;

/**
 * Receives stub server lifecycle events. StubMonitorView implements it to add and remove its tabs.
 */
public interface IStubServerListener {
	/**
	 * Called when a stub server is created.
	 * 
	 * @param stubServerLink
	 *            the server
	 */
	void stubServerCreated(StubServerLink stubServerLink);

	/**
	 * Called when a stub server is terminated.
	 * 
	 * @param stubServerLink
	 *            the server
	 */
	void stubServerTerminated(StubServerLink stubServerLink);
}
