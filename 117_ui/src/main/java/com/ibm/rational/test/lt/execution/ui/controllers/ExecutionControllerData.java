package com.ibm.rational.test.lt.execution.ui.controllers;

import org.eclipse.core.resources.IFile;

/**
 * What the workbench knows of a run that it executes, handed to the extenders of the run (its
 * test management annotation providers): the run's statistics session file.
 */
public class ExecutionControllerData {
	public IFile statsSessionFile;
}
