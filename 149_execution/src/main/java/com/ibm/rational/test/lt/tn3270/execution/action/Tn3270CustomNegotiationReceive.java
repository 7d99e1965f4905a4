/*
 * Ends a telnet negotiation receive when an IAC byte is directly followed by SE. Bytes arrive as
 * signed values, so IAC is -1 and SE is -16.
 */
package com.ibm.rational.test.lt.tn3270.execution.action;

import com.ibm.rational.test.lt.execution.socket.custom.ISckCustomReceivePolicy;
import com.ibm.rational.test.lt.execution.socket.custom.ISckReceiveAction;
import com.ibm.rational.test.lt.kernel.services.ITestExecutionServices;

public class Tn3270CustomNegotiationReceive implements ISckCustomReceivePolicy {
	private ISckReceiveAction receiveAction;
	private boolean pendingIAC;
	
	@Override
	public void setup(final ITestExecutionServices tesRef, final ISckReceiveAction receiveActionRef) {
		this.receiveAction = receiveActionRef;
		pendingIAC = false;
	}
	
	@Override
	public boolean onRead(int readByte) {
		switch (readByte) {
			case -1: // IAC
				pendingIAC = !pendingIAC; // two consecutive IAC leaves it to false.
				break;
			case -16: // SE
				// FF F0 succeeds; FF FF F0 does not, because the doubled IAC has cleared the flag
				// first.
				if (pendingIAC) {
					// Got one IAC before.
					receiveAction.receiveSuccess();
					return true;
				}
				break;
			default:
				// Any other byte cancels a pending IAC, so the IAC must come right before SE.
				pendingIAC = false;
				break;
		}
		return false;
	}

}
