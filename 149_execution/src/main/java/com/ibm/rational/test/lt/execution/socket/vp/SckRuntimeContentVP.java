/*
 * Compares the bytes that a receive's connection finally got, read as a string, with an expected
 * string under one of eight operators. test stores a description of the outcome, which getText
 * returns. So getText reflects only the last test and is null before any test has run.
 */
package com.ibm.rational.test.lt.execution.socket.vp;

import com.ibm.rational.test.lt.execution.socket.action.SckAbstractAction;
import com.ibm.rational.test.lt.execution.socket.custom.ISckReceiveAction;
import com.ibm.rational.test.lt.execution.socket.holder.SckConnectionHolder;
import com.ibm.rational.test.lt.kernel.services.ITestExecutionServices;

/**
 * A content verification point at run time: compares what a receive got with the expected data
 * through the verification point's operator (the socket model's, under the same names).
 */
public class SckRuntimeContentVP extends SckAbstractBuiltinVP {

	public enum SckRuntimeContentVPOperator {
		EQUALS, CONTAINS, STARTS_WITH, ENDS_WITH, DIFFERS, DOES_NOT_CONTAIN, DOES_NOT_START_WITH, DOES_NOT_END_WITH
	}

	private final SckRuntimeContentVPOperator operator;
	private final String expected;
	private String text;

	public SckRuntimeContentVP(SckRuntimeContentVPOperator operator, String expected) {
		this.operator = operator;
		this.expected = expected;
	}

	@Override
	public int test(ITestExecutionServices tes, ISckReceiveAction receiveAction) {
		// The cast requires the receive action to be an SckAbstractAction, whose connection holds
		// the received bytes.
		String received = SckConnectionHolder.getString(((SckAbstractAction) receiveAction).getConnection().getFinallyReceivedBytes());
		boolean ok;
		switch (operator) {
		case CONTAINS: ok = received.contains(expected); break;
		case STARTS_WITH: ok = received.startsWith(expected); break;
		case ENDS_WITH: ok = received.endsWith(expected); break;
		case DIFFERS: ok = !received.equals(expected); break;
		case DOES_NOT_CONTAIN: ok = !received.contains(expected); break;
		case DOES_NOT_START_WITH: ok = !received.startsWith(expected); break;
		case DOES_NOT_END_WITH: ok = !received.endsWith(expected); break;
		// EQUALS takes the default branch. Example: with received "HELLO WORLD" and expected
		// "WORLD", ENDS_WITH and CONTAINS pass, while EQUALS and STARTS_WITH fail.
		default: ok = received.equals(expected);
		}
		text = "Content " + operator + " \"" + expected + "\": " + (ok ? "passed" : "failed, received \"" + received + '"'); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		// 1 means pass and 2 means fail, as SckAbstractBuiltinVP defines; this check never answers
		// 0 (inconclusive).
		return ok ? 1 : 2;
	}

	@Override
	public String getText() {
		return text;
	}
}
