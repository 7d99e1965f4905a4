/*
 * Records a reference (harvester) the user created by hand, for the rules generator; toString
 * tells what was done as "create reference" and its name.
 */
package com.ibm.rational.test.lt.datacorrelation.rules.generator;

import com.ibm.rational.test.common.models.behavior.cbdata.CoreHarvester;

/**
 * A reference (harvester) made by hand.
 */
public class ManualCreateReferenceAction implements IManualDataCorrelationAction {

	private final CoreHarvester harvester;

	public ManualCreateReferenceAction(CoreHarvester harvester) {
		this.harvester = harvester;
	}

	public String toString() {
		return "create reference " + harvester.getName(); //$NON-NLS-1$
	}
}
