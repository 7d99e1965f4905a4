package com.ibm.rational.test.lt.execution.ui.controllers;

import com.ibm.rpa.internal.core.IStatsOutput;

import org.eclipse.hyades.models.common.facades.behavioral.ITestSuite;

/**
 * A contributor of data to a run that the workbench launches (point dataContributor): told of the
 * run's test and statistics output, launched with the run when it is enabled for it, and stopped
 * (killed when the run is stopped by the user) at its end.
 */
public interface IRPTDataContributor {

	void init(ITestSuite suite, IStatsOutput output, boolean bIsRemoteWB, String strRemoteWorkbench, boolean bCloudLaunch);

	/** Whether the contributor takes part in the run that it was initialized for. */
	boolean isEnabled();

	void launch();

	void stop();

	void kill();
}
