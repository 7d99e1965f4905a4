/*
 * Unchecked exception carrying an optional message and cause, so callers need not declare or catch
 * it.
 */
package com.ibm.rational.test.lt.kernel;

public class DataAreaLockException extends RuntimeException {

	public DataAreaLockException() {
		super();
	}

	public DataAreaLockException(String message) {
		super(message);
	}

	public DataAreaLockException(String message, Throwable cause) {
		super(message, cause);
	}

	public DataAreaLockException(Throwable cause) {
		super(cause);
	}

}
