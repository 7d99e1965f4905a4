package com.ibm.rational.test.mt.documentmodel.impl.datapool;

/**
 * Datapool error with an optional detail message and, in the two-argument form, a stack trace
 * passed as text.
 */
public class DatapoolException extends RationalTestException {
	/**
	 * Constructs a DatapoolException with no detail message.
	 */
	public DatapoolException() {
		super();
	}
	/**
	 * Constructs a DatapoolException with the specified detail message.
	 * @param s the detail message
	 */
	public DatapoolException(String s) {
		super(s);
	}
	/**
	 * Constructs a DatapoolException with the specified detail message and
	 * stack trace string.
	 * @param s the detail message
	 * @param t the stack trace string
	 */
	public DatapoolException(String s, String t) {
		super(s, t);
	}
}
