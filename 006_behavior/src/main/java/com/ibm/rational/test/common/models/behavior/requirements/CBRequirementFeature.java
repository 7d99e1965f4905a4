package com.ibm.rational.test.common.models.behavior.requirements;

/**
 * A requirement on a counter of a feature (a protocol), for the whole run.
 */
public interface CBRequirementFeature extends CBRequirement {
	/** Sets the id of the feature that the requirement's counter belongs to. */
	void setFeatureName(String value);
}
