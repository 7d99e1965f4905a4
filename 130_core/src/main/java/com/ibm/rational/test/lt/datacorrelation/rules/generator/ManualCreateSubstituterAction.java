/*
 * Records a substituter the user created by hand, for the rules generator, which reads it back
 * through getSubstituter; toString tells what was done by naming it.
 */
package com.ibm.rational.test.lt.datacorrelation.rules.generator;

import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;

/**
 * A substituter made by hand.
 */
public class ManualCreateSubstituterAction implements IManualDataCorrelationAction {

	private final Substituter substituter;

	public ManualCreateSubstituterAction(Substituter substituter) {
		this.substituter = substituter;
	}

	public Substituter getSubstituter() {
		return substituter;
	}

	public String toString() {
		return "create substitution " + substituter.getName(); //$NON-NLS-1$
	}
}
