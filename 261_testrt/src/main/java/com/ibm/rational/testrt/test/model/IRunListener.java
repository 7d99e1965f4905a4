package com.ibm.rational.testrt.test.model;

/**
 * Called by RunService while it holds its listener list lock.
 */
public interface IRunListener {
    
    /**
     *
     * @param event
     *            is called when a new test suite run occur
     */
    public void testSuiteRunAdded(TestSuiteRunEvent event);

    /**
     *
     * @param event
     *            is called when a test suite run is removed
     */
    public void testSuiteRunRemoved(TestSuiteRunEvent event);

    /**
     * Called when another run entry (a test campaign's run) is added to the run index.
     */
    default void testRunAdded(RunEvent event) {
    }
}
