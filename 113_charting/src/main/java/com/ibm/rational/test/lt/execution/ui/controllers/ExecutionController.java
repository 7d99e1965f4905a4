package com.ibm.rational.test.lt.execution.ui.controllers;

import com.ibm.rational.test.lt.execution.results.data.IStatModelFacade;

/**
 * The controller of a run that the workbench executes, with the statistical model that the run
 * fills.
 */
public class ExecutionController {
	private final IStatModelFacade facade;

	public ExecutionController(IStatModelFacade facade) {
		this.facade = facade;
	}

	public IStatModelFacade getFacade() {
		return facade;
	}
}
