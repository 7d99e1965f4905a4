package com.ibm.rational.test.lt.testgen.socket.testgen;

/**
 * Helpers of the socket test generation.
 */
public final class TestGenUtil {

	private TestGenUtil() {
	}

	/** The message of the deepest cause of an exception, else its own class name. */
	public static String getRootMessage(Throwable e) {
		Throwable root = e;
		while (root.getCause() != null && root.getCause() != root) {
			root = root.getCause();
		}
		return root.getMessage() != null ? root.getMessage() : root.getClass().getName();
	}
}
