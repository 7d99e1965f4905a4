/*
 * Checked exception for timeouts; the constructors pass the message and cause straight to
 * Exception, so getCause returns any failure that was wrapped.
 */
package com.ibm.rational.test.lt.kernel.io;

public class KTimeoutException extends Exception {
	
	public KTimeoutException() {
 		super();
 	}

	public KTimeoutException(String s) {
		super(s);
	}

	public KTimeoutException(String s, Throwable cause) {
 		super(s, cause);
 	}

	public KTimeoutException(Throwable cause) {
 		super(cause);
 	}

}
