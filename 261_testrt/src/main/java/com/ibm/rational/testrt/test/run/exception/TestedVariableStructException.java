/*
 * Checked exception that adds no fields or logic. It forwards the cause, optional text and line
 * number to its base.
 */
package com.ibm.rational.testrt.test.run.exception;

public class TestedVariableStructException extends AbstractRioException {
	private static final long serialVersionUID = -4632607074248536236L;

	public TestedVariableStructException(Throwable t, String opt, int lineNum) {
		super(t, opt, lineNum);
	}
}
