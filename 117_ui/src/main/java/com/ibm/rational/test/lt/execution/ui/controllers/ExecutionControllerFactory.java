package com.ibm.rational.test.lt.execution.ui.controllers;

import com.ibm.rational.test.lt.execution.IControllableTest;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The controllers of the runs that the workbench started; those whose run has ended drop out.
 */
public class ExecutionControllerFactory {

	private static final ExecutionControllerFactory INSTANCE = new ExecutionControllerFactory();

	private final List<ExecutionController> controllers = new ArrayList<ExecutionController>();

	public static ExecutionControllerFactory getInstance() {
		return INSTANCE;
	}

	/** The controller of a run that the workbench starts with this executor. */
	public synchronized ExecutionController createController(IControllableTest executor) {
		ExecutionController controller = new ExecutionController(executor);
		controllers.add(controller);
		return controller;
	}

	public synchronized Collection<ExecutionController> getAllActiveControllers() {
		controllers.removeIf(c -> !c.isActive());
		return new ArrayList<ExecutionController>(controllers);
	}

	public boolean executionInProgress() {
		return !getAllActiveControllers().isEmpty();
	}

	private volatile boolean inRQMAdapterMode;

	/** Set while the test management adapter has a run executed (no dialog is shown to a user then). */
	public void setInRQMAdapterMode(boolean inRQMAdapterMode) {
		this.inRQMAdapterMode = inRQMAdapterMode;
	}
}
