/*
 * Checked exception that wraps another throwable as its cause and takes its message from that
 * cause's toString.
 */
package com.ibm.rational.testrt.test.codegen.exception;

public class MethodCallException extends Exception {
	private static final long serialVersionUID = -2249477459366139745L;

	public MethodCallException(Throwable e) {
		super(e);
	}
}
