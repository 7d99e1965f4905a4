package com.ibm.rational.test.lt.kernel.engine;

/**
 * Returns new instance of a dispatchers when get method is called
 *
 */
public interface IDispatcherFactory {

	public IDispatcher getDispatcher();
	
	/**
	 * Picks the implementation by type name; each call returns a new dispatcher.
	 */
	public IDispatcher getDispatcher(String dispatcherType);
}
