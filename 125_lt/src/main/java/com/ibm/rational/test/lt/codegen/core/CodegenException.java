package com.ibm.rational.test.lt.codegen.core;

/**
 * A failure of code generation: a request that can't be made, a test that can't be translated or
 * stored.
 */
public class CodegenException extends Exception {
	private static final long serialVersionUID = 1L;

	public CodegenException(String message) {
		super(message);
	}

	public CodegenException(String message, Throwable cause) {
		super(message, cause);
	}

	public CodegenException(Throwable cause) {
		super(cause);
	}
}
