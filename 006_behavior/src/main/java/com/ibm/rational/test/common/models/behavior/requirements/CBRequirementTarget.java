package com.ibm.rational.test.common.models.behavior.requirements;

import com.ibm.rational.test.common.models.behavior.CBBlock;

import org.eclipse.emf.common.util.EList;

public interface CBRequirementTarget extends CBBlock {
	/** The requirements set on the target. */
	EList<CBRequirement> getCBRequirements();
}
