package com.ibm.rational.test.lt.execution.ui.extensions;

import java.util.Hashtable;

import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.hyades.models.common.testprofile.TPFTest;

/**
 * Contributes arguments (name to value) to the run of a test or of a schedule, once told the test and
 * its launch configuration.
 */
public interface IArgumentContributor2 {

	void initialize(TPFTest test, ILaunchConfiguration launchConfiguration);

	Hashtable<String, String> getTestArguments(TPFTest test);

	Hashtable<String, String> getTestArgumentsForSchedule(TPFTest test);
}
