package com.ibm.rational.test.lt.kernel.services;

/**
 * Break and continue each come in a deferred form (breakLoop, continueLoop) and an immediate form.
 * The immediate form writes its message to the test log unless mute is true. For level, 0 is the
 * current loop and 1 the oldest.
 */
public interface ILoopControl {
	/**
	 * Break out of loop at earliest acceptable opportunity
	 */
	void breakLoop();
	
	/**
	 * Break <b>out-and-out</b> of loop or script
	 * @param message Message to be wriiten to test log
	 */
	void breakImmediate(String message);

	/**
	 * Break immediate (see above)
     * @param message Message to be written to test log
	 * @param mute Suppress output of message
	 */
	void breakImmediate(String message, boolean mute);
	
	/**
	 * Oldest is level 1
	 * zero is current
	 * @param message
	 * @param level
	 */
	void breakImmediate(String message, int level);
	
	/**
	 * Oldest is level 1
	 * zero is current
	 * @param message
	 * @param level
	 * @param mute
	 */
	void breakImmediate(String message, int level, boolean mute);

	/**
	 * End current iteration but start next immediately
	 */
	void continueLoop();
	
	/**
	 * End current iteration but start next immediately
     * @param message Message to be written to test log
	 */
	void continueImmediate(String message);

	/**
	 * End current iteration but start next immediately
	 * @param message
	 * @param mute
	 */
	void continueImmediate(String message, boolean mute);
	
	/**
	 * End current iteration but start next immediately
	 * @param message
	 * @param level Level of loop to continue
	 */
	void continueImmediate(String message, int level);
	
	/**
	 * End current iteration but start next immediately
	 * @param message
	 */
	void continueImmediate(String message, int level, boolean mute);

	/**
	 * Number of iterations of (any) current loop 
	 */
	public int getIterationCount();
	
	/**
	 * Elapsed time of this execution of current loop in milliseconds
	 */
	public long getElapsedTime();
}
