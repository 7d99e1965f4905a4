package com.ibm.rational.test.lt.execution.socket.custom;

/**
 * A receive of a socket test, as custom code (a receive policy, a verification point) sees it.
 */
public interface ISckReceiveAction {

	ISckConnectionHolder getConnectionHolder();

	/** Ends the receive with what it got so far. */
	void receiveSuccess();
}
