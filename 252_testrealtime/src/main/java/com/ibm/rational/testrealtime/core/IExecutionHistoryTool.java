package com.ibm.rational.testrealtime.core;

import org.eclipse.core.resources.IFile;

/**
 * Finds the report of a test's run in its execution history.
 */
public interface IExecutionHistoryTool {

	/** The report file (.xtp) that the run of the execution file wrote; null when there is none. */
	String getXtpFileContainsIntoExectionFile(IFile executionFile);
}
