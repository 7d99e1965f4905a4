/*
 * Checked exception that adds nothing to its base. It only passes the cause, text and line upward.
 */
package com.ibm.rational.testrt.test.run.exception;

public class NoCheckBlockException extends AbstractRioException {
	private static final long serialVersionUID = 3486695192603320210L;

	public NoCheckBlockException(Throwable t, String opt, int lineNum) {
		super(t, opt, lineNum);
	}
}
