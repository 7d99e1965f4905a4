package com.ibm.rational.test.common.models.behavior.lightweight.requirements;

/**
 * A requirement of a test, as known without loading the test.
 */
public interface ILightWeightRequirement {
	/** @return the type of the requirement, null when the cache does not say */
	String getType();
}
