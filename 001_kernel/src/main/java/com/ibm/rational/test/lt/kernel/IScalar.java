package com.ibm.rational.test.lt.kernel;

/**
 * A IScalar is a StatTree that can be incremented or decremented.
 */

public interface IScalar extends IStatTree {
    public void increment();
    public void increment(long i);
    public void decrement();
    public void decrement(long i);

    /**
     * Only scalars declare reset here; IStatTree itself declares none.
     */
    public void reset();
}
