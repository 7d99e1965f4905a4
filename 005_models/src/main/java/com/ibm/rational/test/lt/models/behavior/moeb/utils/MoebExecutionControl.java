package com.ibm.rational.test.lt.models.behavior.moeb.utils;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

/** A mobile and web UI test execution as the launch checks see it: its status, its test and results, its launch job. */
public class MoebExecutionControl {

	private final IStatus status;
	boolean parallelRun;
	/** The test that the execution runs; its results file, where its reports are written beside. */
	public IFile mainTest;
	IFile resultsFile;
	Job job;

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
