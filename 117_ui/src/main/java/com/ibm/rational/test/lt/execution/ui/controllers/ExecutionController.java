package com.ibm.rational.test.lt.execution.ui.controllers;

import com.ibm.rational.test.lt.execution.IControllableTest;
import com.ibm.rational.test.lt.execution.results.data.IStatModelFacade;

/**
 * The workbench's controller of one run: its executor, active until the executor has completed or
 * been stopped.
 */
public class ExecutionController {

	private final IControllableTest executor;

	/** Set once a stop of the run has been sent. */
	public boolean testhasStop = false;

	ExecutionController(IControllableTest executor) {
		this.executor = executor;
	}

	public IControllableTest getExecutor() {
		return executor;
	}

	private IStatModelFacade facade;

	/**
	 * The statistical model that the run fills, which the results read; null: the workbench's
	 * results model of a running test (its live statistics) is not made here.
	 */
	public IStatModelFacade getFacade() {
		return facade;
	}

	boolean isActive() {
		String status = executor.getStatus();
		return !status.equals("COMPLETE") && !status.equals("STOPPED"); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
