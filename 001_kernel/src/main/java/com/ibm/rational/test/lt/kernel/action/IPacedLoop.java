package com.ibm.rational.test.lt.kernel.action;

/**
 * The distribution codes 0 to 2 share their values with other constant families, such as
 * IKRateGenerator.TOTAL and USER, so pass them by name.
 */
public interface IPacedLoop extends IFor {
    // the distribution of samples around the next delay
    public static final int RANDOM = 0;   // two-sided exponential distribution
    public static final int CONSTANT = 1; // no samples - just repeat the mean
    public static final int UNIFORM = 2;  // a fixed-size range around the mean

	// control the timer expiration time
    public void initialDelayOn(boolean boo);
    public void setRate(int rateType, long value);
    public void setDistribution(int distribution);
}
