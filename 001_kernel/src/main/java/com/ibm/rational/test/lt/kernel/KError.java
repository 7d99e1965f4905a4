/*
 * Unchecked Error subtype with message and cause constructors, extended by the kernel's other
 * error classes.
 */
package com.ibm.rational.test.lt.kernel;

public class KError extends Error {

	public KError() {
		super();
	}

	public KError(String message) {
		super(message);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Throwable#Throwable(java.lang.String, java.lang.Throwable)
	 */
	public KError(String message, Throwable cause) {
		super(message, cause);
	}

}
