package com.ibm.rational.test.lt.kernel;

/**
 * Time service.
 */
public interface ITime {
	/**
	 * Get the current time.
	 * @return the current time
	 */
	long currentTimeMillis();

	/**
	 * Get the time at the beginning of the test.
	 * @return the time at the beginning of the test.
	 */
	public long timeZero();

	/**
	 * Get the current time within the test.
	 * @return the current time within the test.
	 */
	public long timeInTest();

}
