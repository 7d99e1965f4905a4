package com.ibm.rational.test.lt.kernel;

/**
 * An unchecked exception thrown when a runtime component believes that in
 * theory the runtime could/should handle a given scenario, but depending on the
 * implementation of the runtime it is unable to.  
 */
public class NotImplementedException extends RuntimeException  
{

	/**
	 * This is unchecked, so callers need no throws clause. The four constructors mirror
	 * RuntimeException's.
	 */
	public NotImplementedException() {
		super();
	}

	public NotImplementedException(String message) {
		super(message);
	}

	public NotImplementedException(String message, Throwable cause) {
		super(message, cause);
	}

	public NotImplementedException(Throwable cause) {
		super(cause);
	}
	
	
}
