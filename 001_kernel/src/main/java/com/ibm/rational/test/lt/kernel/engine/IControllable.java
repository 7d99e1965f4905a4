package com.ibm.rational.test.lt.kernel.engine;

	/*
	* All elements of the engine that can pause, resume, or shutdown
	* implement this interface
	* 
	* The start method is not included since the method of instantiating 
	* components will vary between implementations.
	*/
public interface IControllable {
	/**
	 * Implementations may leave pause and resume unsupported; BREWDispatcher throws
	 * RuntimeException for both.
	 */
	public void pause ();
	
	public boolean isPaused ();

	public void resume();
	
	public void shutdown();
	
	public void drain();
	
	public boolean isRunning ();
}
