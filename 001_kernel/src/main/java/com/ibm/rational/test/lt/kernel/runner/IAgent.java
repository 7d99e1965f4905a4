package com.ibm.rational.test.lt.kernel.runner;

/**
 * Defines methods for driving the various supporting agents/reporters.
 * 
 */
public interface IAgent {
	/**
	 * Write the specified record to its destination.
	 * @param record to write.
	 */
	void write(String record);
}
