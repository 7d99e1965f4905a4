package com.ibm.rational.test.lt.kernel.services.stats;

/**
 * A counter whose measurements are strings rather than numbers.
 */
public interface ITextCounter {	
	/**
	 * Adds a text measurement.
	 * @param value
	 */
    public void addMeasurement(String value);
}
