/*
 * Checked exception that only forwards the cause, text and line number to its base constructor.
 */
package com.ibm.rational.testrt.test.run.exception;

public class TDCFormatException extends AbstractRioException {
	private static final long serialVersionUID = 2036072035441609319L;

	public TDCFormatException(Throwable t, String opt, int lineNum) {
		super(t, opt, lineNum);
	}
}
