package com.ibm.rational.test.lt.execution.socket.custom;

import com.ibm.rational.test.lt.kernel.services.ITestExecutionServices;

/**
 * A user's class that decides the data that a socket send sends: a socket test names its class, and the
 * socket test editor creates it.
 */
public interface ISckCustomSend {

	/** Called before the send substitutes its data. */
	void setup(ITestExecutionServices tes, ISckSendAction sendAction);

	/** Gives the data to substitute in place of the send's recorded data. */
	byte[] onBeforeSubstitution(byte[] data);

	/** Gives the data to send in place of the substituted data. */
	byte[] onAfterSubstitution(byte[] data);
}
