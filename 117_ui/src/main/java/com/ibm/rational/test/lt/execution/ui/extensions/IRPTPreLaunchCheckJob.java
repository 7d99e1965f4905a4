package com.ibm.rational.test.lt.execution.ui.extensions;

import java.util.Collection;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.hyades.models.common.testprofile.TPFTest;

/**
 * A check that a feature makes before a test of it is launched: it is told the features of the run,
 * runs, may change the test to run, and gives its status (shown under its title when it is not OK)
 * and the task that cleans up after the run's job.
 */
public interface IRPTPreLaunchCheckJob {

	/** @return the feature whose runs the check is for */
	String getFeature();

	/** The features of the test about to run. */
	void setFeaturesList(Collection<String> featuresList);

	void execute();

	/** @return whether the check changed the test to run (then given by getTestToRun) */
	boolean changedTestInfo();

	TPFTest getTestToRun();

	IStatus getCheckStatus();

	String getMessageDialogTitle();

	/** @return what to run once the job of the run is over */
	Runnable getCleanUpTask(Job jobToRun);
}
