/*
 * Checked exception with no extra state. It passes the cause, text and line to its base unchanged.
 */
package com.ibm.rational.testrt.test.run.exception;

public class PostProException extends AbstractRioException {
	private static final long serialVersionUID = -3806633343907699934L;

	public PostProException(Throwable t, String opt, int lineNum) {
		super(t, opt, lineNum);
	}
}
