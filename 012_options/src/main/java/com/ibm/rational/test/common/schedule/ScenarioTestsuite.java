package com.ibm.rational.test.common.schedule;

/**
 * The test suite of a compound test (a scenario of tests), as a test suite's elements are read.
 */
public interface ScenarioTestsuite {

	/** Saves the test suite. */
	void save() throws Exception;

	/** Unloads the test suite's resource. */
	void unload();
}
