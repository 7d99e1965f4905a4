package com.ibm.rational.test.lt.execution.ui.controllers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Holds the controllers of the runs that the workbench is executing. The server's workbench
 * executes none: runs are started by the workbench's execution (a plug-in that no part holds).
 */
public class ExecutionControllerFactory {
	private static final ExecutionControllerFactory INSTANCE = new ExecutionControllerFactory();
	private final List<ExecutionController> active = new ArrayList<ExecutionController>();

	public static ExecutionControllerFactory getInstance() {
		return INSTANCE;
	}

	public synchronized Collection<ExecutionController> getAllActiveControllers() {
		return new ArrayList<ExecutionController>(active);
	}
}
