package com.ibm.rational.test.lt.kernel;

/**
 * An IKProcess provides information and services for processes.
 */
public interface IKProcess {

	/**
	 * Get the operating system process id (pid). 
	 * @return pid of process
	 */
	int getPid();

	
	/**
	 * Send a signal to the process.
	 * @param signal the signal to send.
	 */
	void kill(int signal);
	// TODO get the status of the process?


}
