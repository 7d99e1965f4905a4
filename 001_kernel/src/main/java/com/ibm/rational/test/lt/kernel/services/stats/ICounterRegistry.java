package com.ibm.rational.test.lt.kernel.services.stats;

/**
 * A registry allows configuring new counters at specific path, either by one by one, or several
 * at once by declaring a new counter folder and fill it with new counters.
 */
public interface ICounterRegistry {
	
	/**
	 * Create a new undeclared counter at given path, relative to current counter registry path.
	 * @param path
	 * @return a builder that allow registering the counter
	 */
	IDeclarableCounterPath path(String... path);
	
}
