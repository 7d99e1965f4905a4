package com.ibm.rational.test.lt.execution.socket.vp;

/**
 * A size verification point at run time: compares a received size with the expected size through
 * the verification point's operator, and gives the verdict.
 */
public class SckRuntimeSizeVP {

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
}
