package com.ibm.rational.test.lt.execution.ui.extensions;

import java.util.Hashtable;

/**
 * Contributes arguments (name to value) to the run of a test or of a schedule, from the run's
 * execution parameters.
 */
public interface IArgumentContributor3 {

	void initialize(IExecutionParameters parameters);

	Hashtable<String, String> getTestArguments(IExecutionParameters parameters);

	Hashtable<String, String> getTestArgumentsForSchedule(IExecutionParameters parameters);
}
