package com.ibm.rational.test.lt.rqm.adapter.dependencies;

/**
 * Tests whether file should be included for dependency purposes by the
 * shouldInclude method.
 */
public interface IRQMInclude {
    
    /**
     * Should the file be included?
     * @param filename the file to test
     * @return true if the file should be included
     */
    boolean shouldInclude(String filename);
}
