package com.ibm.rational.test.lt.execution.ui.controllers;

import org.eclipse.core.resources.IFile;
import org.eclipse.emf.common.util.URI;

/**
 * What the workbench knows of a run that it executes, handed to the extenders of the run (its
 * test management annotation providers): the run's statistics session file, and its test log.
 */
public class ExecutionControllerData {
	public IFile statsSessionFile;
	public URI testLogURI;
}
