package com.ibm.rational.test.lt.kernel;

/**
 * A kernel is typically an interpreter of an execution model.
 */
public interface	IRPTKernel {

	/**
	 * Get a subsystem from the kernel.
	 * @param subsysName the name of the subsystem.
	 * @return the specified subsystem.
	 */
	public IKSubsystem getSubsystem(String subsysName);


	// FIXME this should obsolesce obtaining a subsystem
	/**
	 * Get the environment for this kernel.
	 * @return the environment for this kernel.
	 */
	public IKEnvironment getEnvironment();


	/**
	 * Get the test this kernel is set up with.
	 * 
	 * @return the test run by this kernel.
	 */

	public IKRunTest getTest();


	/**
	 * Ask the kernel to execute the test it is setup with.
	 */
	public void execute();

	/**
	 * ask the kernel to shutdown an implementation dependent way.
	 */
	public void stop();

	// FIXME This should reschedule this execution int future; not necessarily the host scheduling utility
}
