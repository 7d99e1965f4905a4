package com.ibm.rational.test.lt.testgen.core;

/*
 * Interface definition for Testgen listeners.
 * 
 */
public interface ITestgenListener {
	/**  Indicates successful completion */
	public static final int STATUS_SUCCESS = 0;
	/**  Indicates completion with an error */
	public static final int STATUS_ERROR  = 1;

	/**
	 * Notification that the generation has started
	 */
	public void testgenStarted();
	
	/**
	 * Notification of percent complete
	 * @param percent (0-100)
	 */
	public void percentComplete(int percent);
	
	/**  notification that generation has ended
	 * @param status   Returned status
	 * @param msg      Message
	 */
	public abstract void testgenEnded(int status, String msg);
	
	/**
	 * Notification that the named task is starting
	 * @param id The id of the generation task attempted (rlc_ stage id)
	 */
	public void taskStarted(String id);

	/**
	 * Notification of the status of the current task.
	 * @param id The id of the generation task attempted (rlc_ stage id)
	 * @param status Status of the task (should be a message string internationalized above)
	 */
	public void statusReported(String id, String status);
		
	/**
	 * Notification that the named task has completed
	 * @param id The id of the generation task attempted (rlc_ stage id)
	 */
	public void taskEnded(String id);
		
	/**
	 * Notification that an error in the current task has occurred
	 * @param id The id of the generation task attempted (rlc_ stage id)
	 * @param shortDescription Description of the error
	 * @param e     Exception thrown
	 */
	public void errorOccurred(String id, String shortDescription, Throwable e);
}
