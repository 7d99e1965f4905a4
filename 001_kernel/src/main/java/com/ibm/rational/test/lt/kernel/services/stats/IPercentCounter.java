package com.ibm.rational.test.lt.kernel.services.stats;

/**
 * A counter of percentage measurements, each reported as a part and a whole.
 */
public interface IPercentCounter {
	/**
	 * Adds a percentage measurement. It stands for
	 * <code>addMeasurement(part, part+whole)</code>.
	 * @param part
	 * @param whole
	 */
    public void addMeasurement(long part, long whole);   
}
