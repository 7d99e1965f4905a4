/*
 * Base checked exception that wraps a cause and carries a line number and an optional text
 * parameter. All three are fixed at construction.
 */
package com.ibm.rational.testrt.test.run.exception;

public abstract class AbstractRioException extends Exception {
	private static final long serialVersionUID = 1018170780201004976L;

	
	private int line = 0;
	private String optionalParam;
	
	public AbstractRioException(Throwable t, String opt, int lineNum) {
		super(t);
		this.line = lineNum;
		optionalParam = opt;
	}
	
	public String getOptionalParamer() {
		return optionalParam;
	}
	
	public int getLine() {
		return line;
	}
}
