package com.ibm.rational.test.lt.testgen.core.model;

/**
 * Interface to be implemented by clients of the IRecModelReaderStatusReporter interface
 *
 */
public interface IRecModelReaderListener {
	
	/**
	 * Values for the first argument of loadEnded. With STATUS_SUCCESS the message can be ignored.
	 */
	public static final int STATUS_SUCCESS = 0;
	public static final int STATUS_ERROR = 1;
	
	// receive notification of load start - the caller should clear any views or other visuals
	// associated with the listener at this time
	public void loadStarted();
	
	// receive notification of load end - ignore messages if status_success; 
	public void loadEnded(int error, String msg);
	
	// receive notification of a start of specified task,
	public void taskStarted(String taskId);
	
	// receive notification of task status update
	public void statusReported(String taskId, String msg);
	
	// receive notification of a end of the indicated task
	public void taskEnded(String taskId);
	
	// receive notification of error in specified task
	// - note that sometimes errors don't halt the current task
	public void errorOccurred(String taskId, String message, Throwable throwable);


}
