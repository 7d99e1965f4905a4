package com.ibm.rational.test.lt.execution.stats.core.workspace;

import com.hcl.test.qs.resultsregistry.ResultVerdict;

/**
 * A run's result in the workspace.
 */
public interface IExecutionResult {

	/** @return the verdict of the run */
	ResultVerdict getResultVerdict();
}
