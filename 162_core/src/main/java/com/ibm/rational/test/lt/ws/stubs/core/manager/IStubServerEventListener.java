package com.ibm.rational.test.lt.ws.stubs.core.manager;

/**
 * Told by a stub server link of the changes of its server: its state, the stubs deployed on it or
 * removed from it, the state of its location, and the end of a synchronization.
 */
public interface IStubServerEventListener {

	/** The state of a stub server, as the link's model holds it. */
	public enum StubServerState {
		STOPPED, STARTING, STARTED, KO
	}

	/** The state of a remote server's location (its resource in the workspace). */
	public enum StubServerLocationChangeState {
		SYNC, CHANGED, REMOVED
	}

	public void stubServerStateChanged(StubServerState state);

	public void stubDeployed(Stub stub);

	public void stubRemoved(Stub stub);

	/** @param message null when the synchronization succeeded, else the error */
	public void stubServerChanged(String message);

	public void stubServerLocationChanged(StubServerLocationChangeState state);
}
