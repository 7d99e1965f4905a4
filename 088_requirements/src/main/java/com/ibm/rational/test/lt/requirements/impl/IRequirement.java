package com.ibm.rational.test.lt.requirements.impl;

import org.eclipse.emf.common.util.EList;
import org.eclipse.hyades.model.statistical.SDSnapshotObservation;

import com.ibm.rational.test.common.models.behavior.requirements.CBOperands;

/**
 * A requirement set on a run's counter: the operand and value that the counter is compared with.
 */
public interface IRequirement {

	/** The name of the group that the requirement is reported under. */
	String getGroupName();

	/** The requirement as one string, stored with the run's statistics beside the observation. */
	String getCodedDefinition(SDSnapshotObservation primaryDependencyObservation);

	/** The operand and value as a reader sees them: " <= 500". */
	String getReadibleSpec();

	String getStrValue();

	CBOperands getOperand();

	/** The counter's path with its wild cards replaced. */
	String getFixedUpModelPath();

	/** Whether the requirement counts in the run's verdict. */
	boolean isMandatory();

	/** Whether the requirement is on the counter at the path. */
	boolean isRelevant(EList<String> proxyPathList);
}
