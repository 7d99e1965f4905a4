package com.ibm.rational.test.lt.kernel.action;

/**
 * If a timeout event occurs in the engine, some of the code knows about it and
 * some does not.
 */
public interface IKTimeoutControl {
	/**
	 * CONTINUE is 0, the default scheme, and it matches the 0 that getTimeoutScheme() on IKAction
	 * documents for continuing.
	 */
	public static final int CONTINUE = 0;			// When the timer pops, just continue counting
	/**
	 * Retrying only applies when a timer runs. A timeout duration of 0 means no timer fires, so
	 * this scheme has no effect.
	 */
	public static final int RETRY    = 1;			// When the timer pops, issue a stop and retry if possible
	
	/**
	 * Allow for setting the timeout scheme. Default is CONTINUE.
	 * @see IKTimeoutControl
	 * @param scheme Int of timeout scheme.
	 */
	public void setTimeoutScheme (int scheme);
	
	/**
	 * Get the stored timeout scheme.
	 * @see IKTimeoutControl
	 * @return Int of timeout scheme.
	 */
	public int getTimeoutScheme ();
	
	/**
	 * Allow for setting the timeout duration. Default is 0, which means
	 * never fire the timer.
	 * @param duration Passed duration before a timeout occurs.
	 */
	public void setTimeoutDuration (long duration);
	
	/**
	 * Allow for getting the timeout duration. Default is 0, which means
	 * never fire the timer.
	 * @return Passed duration before a timeout occurs in milliseconds.
	 */
	public long getTimeoutDuration ();
}
