package com.ibm.rational.test.mt.documentmodel.impl.datapool.value.managers;

/**
 * Simple interface to enable the use of nested manager objects for
 * persistence and comparison.
 */
public interface ICompareValueClass
{
    /**
     * Compare left and right for sameness.  Return percentage match value.
     * Note that this is /not/ identity, but sameness...
     * 
     * @param left or right values to be compared.
     * @return percentage match of left to right (i.e. 0 - 100).
     */
    public int compare(Object left, Object right);
}
