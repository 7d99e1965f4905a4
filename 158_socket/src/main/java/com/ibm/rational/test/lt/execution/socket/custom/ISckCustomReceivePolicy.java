package com.ibm.rational.test.lt.execution.socket.custom;

import com.ibm.rational.test.lt.kernel.services.ITestExecutionServices;

/**
 * A user's class that decides when a socket receive ends: a socket test names its class, and the
 * socket test editor creates it.
 */
public interface ISckCustomReceivePolicy {

	/** Called before the receive reads its first byte. */
	void setup(ITestExecutionServices tes, ISckReceiveAction receiveAction);

	/** Called with each byte read (signed); true ends the receive. */
	boolean onRead(int readByte);
}
