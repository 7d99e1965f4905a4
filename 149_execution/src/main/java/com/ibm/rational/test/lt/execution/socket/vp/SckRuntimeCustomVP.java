package com.ibm.rational.test.lt.execution.socket.vp;

import com.ibm.rational.test.lt.execution.socket.custom.ISckReceiveAction;
import com.ibm.rational.test.lt.execution.socket.custom.ISckVerificationPoint;
import com.ibm.rational.test.lt.kernel.services.ITestExecutionServices;

/**
 * A custom verification point at run time: the receive runs it with its built-in ones, and the
 * user's class that the test names gives its verdict; its text is the verification point's name.
 */
public class SckRuntimeCustomVP extends SckAbstractBuiltinVP {

	private final ISckVerificationPoint customVP;
	private final String name;

	public SckRuntimeCustomVP(ISckVerificationPoint customVP, String name) {
		this.customVP = customVP;
		this.name = name;
	}

	@Override
	public int test(ITestExecutionServices tes, ISckReceiveAction receiveAction) {
		return customVP.test(tes, receiveAction);
	}

	@Override
	public String getText() {
		return name;
	}
}
