package com.ibm.rational.test.lt.execution.socket.vp;

import com.ibm.rational.test.lt.execution.socket.action.SckAbstractAction;
import com.ibm.rational.test.lt.execution.socket.custom.ISckReceiveAction;
import com.ibm.rational.test.lt.kernel.services.ITestExecutionServices;

/**
 * A size verification point at run time: compares a received size with the expected size through
 * the verification point's operator, and gives the verdict; a receive runs it on the size of what
 * it got.
 */
public class SckRuntimeSizeVP extends SckAbstractBuiltinVP {

	/** The verdict of a size that the operator accepts. */
	public static final int PASS = 1;
	/** The verdict of a size that the operator refuses. */
	public static final int FAIL = 2;

	/** The operators of the socket model's size verification point, under the same names. */
	public enum SckRuntimeSizeVPOperator {
		EQUAL, LESS, LESS_OR_EQUAL, MORE, MORE_OR_EQUAL, NOT_EQUAL
	}

	private final SckRuntimeSizeVPOperator operator;
	private final int expectedSize;
	private String text;

	public SckRuntimeSizeVP(SckRuntimeSizeVPOperator operator, int expectedSize) {
		this.operator = operator;
		this.expectedSize = expectedSize;
	}

	/** @return PASS when the size compares with the expected size as the operator says, else FAIL */
	public int doTest(int size) {
		boolean ok;
		switch (operator) {
		case LESS: ok = size < expectedSize; break;
		case LESS_OR_EQUAL: ok = size <= expectedSize; break;
		case MORE: ok = size > expectedSize; break;
		case MORE_OR_EQUAL: ok = size >= expectedSize; break;
		case NOT_EQUAL: ok = size != expectedSize; break;
		default: ok = size == expectedSize;
		}
		return ok ? PASS : FAIL;
	}

	@Override
	public int test(ITestExecutionServices tes, ISckReceiveAction receiveAction) {
		int size = ((SckAbstractAction) receiveAction).getConnection().getFinallyReceivedBytesCount();
		int verdict = doTest(size);
		text = "Size " + operator + " " + expectedSize + ": " + (verdict == PASS ? "passed" : "failed, received " + size); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		return verdict;
	}

	@Override
	public String getText() {
		return text;
	}
}
