package com.ibm.rational.test.common.models.behavior.requirements;

/**
 * A requirement on a counter of a test element type (a page's response time, for example).
 */
public interface CBRequirementElement extends CBRequirement {
	/** Sets the id of the test element type that the requirement's counter belongs to. */
	void setElementID(String value);
}
