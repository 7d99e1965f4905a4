package com.ibm.rational.test.lt.kernel.services.stats;

/**
 * A counter that can be incremented by any arbitrary value (positive or null).
 */
public interface ICountCounter {
	/**
	 * Increments the value of this counter by <code>1</code>;
	 */
	public void increment();

	/**
	 * Adds <code>incValue</code> to the counter total value.
	 * @param incValue an increment value for the counter. <em>> 0</em>
	 */
	public void increment(long incValue);
}
