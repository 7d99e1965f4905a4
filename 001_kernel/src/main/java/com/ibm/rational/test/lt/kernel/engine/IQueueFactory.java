package com.ibm.rational.test.lt.kernel.engine;

	/*
	* Service interface which returns a Queue implementation.
	*/
public interface IQueueFactory {

	public IQueue getQueue ();

	public IQueue[] getQueueList ();

	public int getQueueCount();

	/**
	 * Returns the IActionQueue subtype, whose enqueue takes only IKAction.
	 */
	public IActionQueue getActionQueue ();

}
