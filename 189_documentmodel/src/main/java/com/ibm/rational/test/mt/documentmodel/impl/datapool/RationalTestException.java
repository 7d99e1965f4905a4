/*
 * Unchecked base exception for this package, marked with IRationalThrowable; the two-string
 * constructor keeps only the message, and throwIt throws the instance itself.
 */
package com.ibm.rational.test.mt.documentmodel.impl.datapool;

public class RationalTestException extends RuntimeException
		implements IRationalThrowable {
	
	public RationalTestException() {
		super();
	}

	public RationalTestException(String message) {
		super(message);
	}

	public RationalTestException(String message, String stacktrace) {
		super(message);
	}

	public String getClassName() {
		return getClass().getName();
	}
	
	public void throwIt() {
		throw this;
	}

}
