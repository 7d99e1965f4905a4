package com.ibm.rational.test.lt.datacorrelation.rules.generator;

/**
 * A group of manual correlations made by one command (a find and substitute), between RuleSetGenerationUIHelper.openTransaction and closeTransaction.
 */
public class ManualSubstituteActionTransaction implements IManualDataCorrelationAction {

	public ManualSubstituteActionTransaction() {
	}

	public String toString() {
		return "substitute"; //$NON-NLS-1$
	}
}
