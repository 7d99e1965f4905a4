package com.ibm.rational.test.lt.kernel;

/**
 *
 *
 *A hook for data encompassed by a virtual user.
 *
 *
 */
public interface IDataItem {

    /**
     * Reset the data item(s) to their original values.
     * This function should not recursive.
     */
    public void reset();
}
