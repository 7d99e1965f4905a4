package com.ibm.rational.test.lt.datacorrelation.rules.generator;

/**
 * The test's data correlation was reset (recorrelated, rules applied): the rules accumulated so far no longer apply.
 */
public class ResetDataCorrelationAction implements IManualDataCorrelationAction {

	public ResetDataCorrelationAction() {
	}

	public String toString() {
		return "reset data correlation"; //$NON-NLS-1$
	}
}
