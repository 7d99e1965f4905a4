package com.ibm.rational.test.lt.kernel.engine.impl;

import com.ibm.rational.test.lt.kernel.engine.ControllableException;

/**
 * WorkerException - Thrown by a worker when a condition which can be handled by the engine occurs,
 * such as a pause or a shutdown.
 */

public class WorkerException extends ControllableException {

	/**
	 * Construct a new WorkerException
	 */
	public WorkerException() {
		super();
	}
	
	/**
	 * Construct a new WorkerException with a message
	 * @param message The message
	 */
	public WorkerException(String message) {
		// Worker passes the localized paused or stopped text here, and the engine reports it with
		// the current job.
		super(message);
	}
}
