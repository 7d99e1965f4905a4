package com.ibm.rational.test.lt.execution.socket.vp;

import com.ibm.rational.test.lt.execution.socket.custom.ISckReceiveAction;
import com.ibm.rational.test.lt.execution.socket.custom.ISckVerificationPoint;
import com.ibm.rational.test.lt.kernel.services.ITestExecutionServices;

/**
 * A verification point that the test editor builds in (content, size), as opposed to custom ones:
 * the receive runs it on what it got.
 */
public abstract class SckAbstractBuiltinVP implements ISckVerificationPoint {

	/** The verdict: 1 pass, 2 fail, 0 inconclusive. */
	public abstract int test(ITestExecutionServices tes, ISckReceiveAction receiveAction);

	/** What the verdict tells. */
	public abstract String getText();
}
