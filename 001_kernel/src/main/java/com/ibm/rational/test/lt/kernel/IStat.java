package com.ibm.rational.test.lt.kernel;

/**
 * A Stat is a StatTree that can be observed.
 */
public interface IStat extends IStatTree {
    /**
     * Each call submits one long sample to this stat.
     */
    public void submitDataPoint(long x);
}
