package com.ibm.rational.test.lt.models.behavior.moeb.utils;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.hyades.models.common.facades.behavioral.ITestSuite;

/** A mobile and web UI test execution as the launch checks see it: its status, its test and results, its launch job. */
public class MoebExecutionControl {

	private final IStatus status;
	boolean parallelRun;
	/** The test that the execution runs; its results file, where its reports are written beside. */
	public IFile mainTest;
	IFile resultsFile;
	Job job;
	/** The schedule that a run over several targets (a data-driven run) made, and its workspace path. */
	public ITestSuite testSuite;
	public IPath schedulePath;
	/** The targets (devices, browsers) that the run was asked for. */
	public java.util.List<String> userSelectedBrowsers;

	public MoebExecutionControl(IStatus status) {
		this.status = status;
	}

	MoebExecutionControl(IFile mainTest, IFile resultsFile, boolean parallelRun) {
		this(Status.OK_STATUS);
		this.mainTest = mainTest;
		this.resultsFile = resultsFile;
		this.parallelRun = parallelRun;
	}

	public IStatus getStatus() {
		return status;
	}

	public boolean isParallelRun() {
		return parallelRun;
	}
}
