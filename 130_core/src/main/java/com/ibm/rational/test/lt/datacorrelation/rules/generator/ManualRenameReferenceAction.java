/*
 * Records a hand rename of a reference (a CorrelationHarvester), keeping the harvester and its
 * name before the rename. RuleSetGenerationUIHelper reads getHarvester and counts a change only
 * when that harvester feeds an accumulated rule.
 */
package com.ibm.rational.test.lt.datacorrelation.rules.generator;

import com.ibm.rational.test.common.models.behavior.cbdata.CorrelationHarvester;

/**
 * A reference renamed by hand.
 */
public class ManualRenameReferenceAction implements IManualDataCorrelationAction {

	private final CorrelationHarvester harvester;
	private final String previousName;

	public ManualRenameReferenceAction(CorrelationHarvester harvester, String previousName) {
		this.harvester = harvester;
		this.previousName = previousName;
	}

	public CorrelationHarvester getHarvester() {
		return harvester;
	}

	public String toString() {
		// The old name is the stored field and the new one is read from the harvester at call
		// time, e.g. "rename reference a to b".
		return "rename reference " + previousName + " to " + harvester.getName(); //$NON-NLS-1$
	}
}
