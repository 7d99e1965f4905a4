package com.ibm.rational.test.lt.kernel.engine;

/**
 * Returns an instance of the Worker when getWorker() is called
 */
public interface IWorkerFactory {

	/**
	 * Hides which IWorker implementation is built.
	 */
	public IWorker getWorker();

}
