package com.ibm.rational.test.lt.kernel.services.stats;

/**
 * A counter that calculates (typically: average, standard deviation and range) the supplied value items.
 *
 */
public interface IValueCounter {
    /** Add a a new value at this time 
     * @param value
     * */
    public void addMeasurement(long value);
}
