package com.ibm.rational.test.lt.execution.socket.custom;

import com.ibm.rational.test.lt.kernel.services.ITestExecutionServices;

/**
 * A user's class that decides the verdict of what a socket receive received: a socket test names its class, and the
 * socket test editor creates it.
 */
public interface ISckVerificationPoint {

	/** The verdict of what the receive got: 1 pass, 2 fail, 0 inconclusive (VerdictEvent.PASS, FAIL, INCONCLUSIVE). */
	int test(ITestExecutionServices tes, ISckReceiveAction receiveAction);
}
