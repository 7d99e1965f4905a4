package com.ibm.rational.test.lt.execution.rac;

import java.util.ArrayList;
import java.util.Properties;

/**
 * The run that the test management adapter is having the workbench execute: the execution
 * variables that the adapter's task gives the test, the output parameters that the run gives back,
 * and the errors that kept the run from starting. One run at a time (CURRENT_RUN), from
 * initializeCurrentRun to finalizeCurrentRun.
 */
public class RQMExecutionContext {

	/** The adapter's run in progress, null outside one. */
	public static RQMExecutionContext CURRENT_RUN;

	private Properties executionVariables = new Properties();
	private final Properties outputParameters = new Properties();
	private final ArrayList<String> errors = new ArrayList<String>();

	public static synchronized void initializeCurrentRun() {
		CURRENT_RUN = new RQMExecutionContext();
	}

	public static synchronized void finalizeCurrentRun() {
		CURRENT_RUN = null;
	}

	public Properties getExecutionVariables() {
		return executionVariables;
	}

	public void setExecutionVariables(Properties executionVariables) {
		this.executionVariables = executionVariables == null ? new Properties() : executionVariables;
	}

	/** The values that the run hands back to the test management server. */
	public Properties getOutputParameters() {
		return outputParameters;
	}

	/** Why the run could not start, one text an error. */
	public ArrayList<String> getErrors() {
		return errors;
	}
}
