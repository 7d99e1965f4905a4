package com.ibm.rational.test.common.models.behavior.requirements;

/**
 * A requirement on a counter whose path the user typed (custom code counters).
 */
public interface CBRequirementCustom extends CBRequirement {
}
