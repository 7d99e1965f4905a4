package com.ibm.rational.test.lt.kernel.action;

/**
 * The loop interface grouping allows us to manipulate the break and continue
 * flags. It also returns the loop iteration and sequence number which are
 * useful for several functions.
 */
public interface ILoop extends IContainer {
	
	/**
	 * Sets the break loop flag.
	 */
	public void breakLoop ();
	
	/**
	 * Sets the continue loop flag.
	 */
	public void continueLoop ();
	
	/**
	 * Clears the break loop flag.
	 */
	public void resetBreak ();
	
	/**
	 * Clears the continue loop flag.
	 */
	public void resetContinue ();
	
	/**
	 * See if we should be breaking out of this loop.
	 * @return true if we break.
	 */
	public boolean isLoopBroken ();
	
	/**
	 * See if we should be continuing out of this loop.
	 * @return true if we continue.
	 */
	public boolean isLoopContinued ();
	
	/**
	 * Access the current loop iteration.
	 * @return int of the count.
	 */
	public int getLoopIteration ();

	/**
	 * When we set the time the user started this loop, retrieve it here.
	 * @return Start time in msec.
	 */
	public long getTimeStarted ();
}
