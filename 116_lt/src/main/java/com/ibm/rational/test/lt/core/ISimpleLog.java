package com.ibm.rational.test.lt.core;

/**
 * Logging sink taking either a message string or a throwable.
 */
public interface ISimpleLog {

	/**
	 * Log a string
	 * @param msg
	 */
	public void log(String msg);

	/**
	 * Log an exception
	 * @param t
	 */
	public void log(Throwable t);
}
