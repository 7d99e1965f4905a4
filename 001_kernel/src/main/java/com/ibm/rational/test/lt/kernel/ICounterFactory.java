package com.ibm.rational.test.lt.kernel;

/**
 * A factory for counters.
 */
public interface ICounterFactory {

	/**
	 * Return a counter from a pool.
	 * @return a counter from a pool
	 */
	ICounter getCounter();

}
