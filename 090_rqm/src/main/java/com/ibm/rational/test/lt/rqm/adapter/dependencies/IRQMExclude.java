package com.ibm.rational.test.lt.rqm.adapter.dependencies;

/**
 * Tests whether file should be excluded for dependency purposes by the
 * shouldExclude method.
 */
public interface IRQMExclude {

    /**
     * Should the file be excluded?
     * 
     * @param filename the file to test
     * @return true if the file shouldn't be retrieved
     */
    boolean shouldExclude(String filename);
}
