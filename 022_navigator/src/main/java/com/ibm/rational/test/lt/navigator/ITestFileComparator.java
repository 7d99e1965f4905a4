/*
 * Category-specific sort label and tie-break order for navigator elements.
 */
package com.ibm.rational.test.lt.navigator;

public interface ITestFileComparator {

    /**
     * A null label makes the sorter fall back to the element's plain name.
     */
    public String getComparisonLabel(Object e);
    
    public int compare(Object e1, Object e2);
    
}
