package com.ibm.rational.test.lt.kernel;

/**
 * An interface for counters
 */
public interface ICounter {

	/**
	 * Set the name of this counter
	 * @param name the name of this counter
	 */
	void setName(String name);

	/**
	 * Set the value of this counter
	 * @param value set the 'last' property by passing value
	 */
	void setValue(long value);

	/**
	 * Get the name of this counter
	 * @return the name of this counter
	 */
	String getName();

	/**
	 * Get the most recently set value
	 * @return the most recently set value
	 */
	long last();

	/**
	 * Get the average since reset
	 * @return the average since reset
	 */
	long average();

	/**
	 * Get the number of values set since reset
	 * @return the number of values set since reset
	 */
	long count();

	/**
	 * Get the sum of values set since reset
	 * @return the sum of values set since reset
	 */
	long total();

	/**
	 * Get the floating average of this counter
	 * @return the floating average of this counter.
	 */
	long floatingAverage();

	/**
	 * Get the floating count of this counter
	 * @return the floating count of this counter.
	 */
	long floatingCount();

	/**
	 * Reset the counter
	 */
	void reset();

	/**
	 * Get the minimum value of this counter
	 * @return the minimum value of this counter.
	 */
	long min();

	/**
	 * Get the maximum value of this counter
	 * @return the maximum value of this counter.
	 */
	long max();

}
