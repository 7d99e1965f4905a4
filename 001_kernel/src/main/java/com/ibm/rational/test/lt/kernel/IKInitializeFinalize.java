/*
 * Callbacks for setting up and tearing down an engine and its workers.
 */
package com.ibm.rational.test.lt.kernel;

public interface IKInitializeFinalize {
	public void initializeEngine();
	public void finalizeEngine();
	public void initializeWorker();
	public void finalizeWorker();
}
