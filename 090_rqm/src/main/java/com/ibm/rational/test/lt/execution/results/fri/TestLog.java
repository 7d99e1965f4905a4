package com.ibm.rational.test.lt.execution.results.fri;

import org.eclipse.hyades.models.common.testprofile.TPFExecutionResult;

/** A test log that a functional report covers: the execution result of a run of a test. */
public class TestLog {

	private final TPFExecutionResult executionResult;

	public TestLog(TPFExecutionResult executionResult) {
		this.executionResult = executionResult;
	}

	public TPFExecutionResult getExecutionResult() {
		return executionResult;
	}
}
