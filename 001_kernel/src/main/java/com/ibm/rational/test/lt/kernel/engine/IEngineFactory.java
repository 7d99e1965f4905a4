package com.ibm.rational.test.lt.kernel.engine;

/**
 * Returns an instance of the Engine when getEngine() is called
 */
public interface IEngineFactory {

	/**
	 * Hides which IEngine implementation is built.
	 */
	public IEngine getEngine();

}
