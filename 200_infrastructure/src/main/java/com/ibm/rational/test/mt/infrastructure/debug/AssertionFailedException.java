/*
 * Unchecked exception that signals a failed assertion and can carry a message.
 */
package com.ibm.rational.test.mt.infrastructure.debug;

public class AssertionFailedException extends RuntimeException {
	/**
	 * The no-argument constructor leaves this default in place, while the one-argument constructor
	 * overwrites it with the given text.
	 */
	private String m_message = "Assertion Failed";
	
	public AssertionFailedException() {
		super();
	}
	
	public AssertionFailedException(String msg) {
	  super(msg);
		m_message = msg;
	}
}
