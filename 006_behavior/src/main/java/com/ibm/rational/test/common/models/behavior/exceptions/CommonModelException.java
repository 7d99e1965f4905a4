package com.ibm.rational.test.common.models.behavior.exceptions;

/**
 * A test of the common model cannot be used: the code tells why (1003: the test was saved by a
 * newer version).
 */
public class CommonModelException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public static final int E_TEST_LATER_VERSION = 1003;

	private final int code;

	public CommonModelException(int code, String message, Throwable cause) {
		super(message, cause);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
