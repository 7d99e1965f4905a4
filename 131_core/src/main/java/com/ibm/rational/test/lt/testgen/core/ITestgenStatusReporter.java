package com.ibm.rational.test.lt.testgen.core;

/**
 * The Testgen reporter issues notifications of Testgen's
 * behavior; various core classes use this interface to inform
 * clients of various levels of activity.
 * <p>This interface adheres to the Observer design pattern.
 */
public interface ITestgenStatusReporter {
	
	/**
	 * Add a Testgen change listener client.
	 * <p>The client will be informed of changes in Testgen's behavior
	 * and status.
	 * @param l the listener to add
	 */
	public void addTestgenListener(ITestgenListener l);
	
	/**
	 * Remove a Testgen change listener client.
	 * <p>The client will no longer be informed of changes in Testgen's behavior
	 * and status.
	 * @param l the listener to remove
	 */
	public void removeTestgenListener(ITestgenListener l);
	
	/**  reports that testgen has started */
	public void reportTestgenStart();
	
	/**
	 * Reports the completion of testgen.
	 * @param status Return status ITestgenStatus
	 * @param msg  Completion message, internationalized
	 */
	public void reportTestgenEnd(int status, String msg );
	
	/**
	 * Reports that a processing task has started.
	 * @param id id of the task that has started.
	 */
	public void reportTaskStart  (String id);
	
	/**
	 * Reports that a processing task has ended.
	 * @param id ID of the task that has ended.
	 */
	public void reportTaskEnd    (String id);
	
	/**
	 * Reports the percent of processing complete.
	 * @param  percent int value
	 */
	public void reportPercentComplete(int percent);
	
	/**
	 * Reports the status of a processing task
	 * @param id ID of the task generating the information
	 * @param msg The information string (translated).
	 */
	public void reportTaskStatus (String id, String msg);
	
	/**
	 * Report an error that occurred during the specified task
	 * @param id ID of the task generating the information
	 * @param msg The information string (translated).
	 * @param e  An exception (optional, for extra debugging)
	 */
	public void reportError      (String id, String msg, Throwable e);
	
}
