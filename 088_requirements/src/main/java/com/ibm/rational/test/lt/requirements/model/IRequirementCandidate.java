package com.ibm.rational.test.lt.requirements.model;

import com.ibm.rational.test.common.models.behavior.requirements.CBRequirement;

/**
 * A requirement that may be set on a test element.
 */
public interface IRequirementCandidate {

	/** Creates the requirement of the test model that this candidate describes. */
	CBRequirement createRequirement();

	/** @return the path of the statistics counter that the requirement is on */
	String getModelPath();

	/** @return the path of that counter in the second statistics model */
	String getModelPath2();
}
