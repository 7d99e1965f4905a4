package com.ibm.rational.test.lt.testgen.core;

/**
 * Application exception class for Testgen framework exceptions.
 * 
 */
@SuppressWarnings("serial")
public class TestgenException extends Exception {

	/**
	 * Constructs an instance of TestgenException with the specified detail message.
	 * @param message the detail message.
	 */
    public TestgenException(String message) {
	    // Callers in this package pass a log message key, such as RPTO1010I_INIT_RMH_FAIL, as the
	    // message rather than translated text.
	    super(message);    
	}
	
	/**
	 * Constructs an instance of TestgenException with the specified detail message
	 * and cause.
	 * @param message the detail message.
	 * @param cause the cause. (A <tt>null</tt> value is permitted,
	 *              and indicates that the cause is nonexistent or
	 *              unknown.)
	 */
	public TestgenException(String message, Throwable cause) {
	    // The cause is kept so getCause and stack traces show the underlying failure.
	    super(message, cause);    
	}
	
	/**
	 * Constructs an instance of TestgenException with the specified cause.
	 * @param cause the cause. (A <tt>null</tt> value is permitted,
	 *              and indicates that the cause is nonexistent or
	 *              unknown.)
	 */
	public TestgenException(Throwable cause) {
	    super(cause);    
	}
}
