/*
 * Records a hand rename of a substituter with its earlier name. RuleSetGenerationUIHelper has no
 * branch for this action, so passing it to that helper leaves the accumulated rules unchanged.
 */
package com.ibm.rational.test.lt.datacorrelation.rules.generator;

import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;

/**
 * A substituter renamed by hand.
 */
public class ManualRenameSubstituterAction implements IManualDataCorrelationAction {

	private final Substituter substituter;
	private final String previousName;

	public ManualRenameSubstituterAction(Substituter substituter, String previousName) {
		this.substituter = substituter;
		this.previousName = previousName;
	}

	public String toString() {
		// The previous name is fixed at construction, while the current one is read live from the
		// substituter.
		return "rename substitution " + previousName + " to " + substituter.getName(); //$NON-NLS-1$
	}
}
