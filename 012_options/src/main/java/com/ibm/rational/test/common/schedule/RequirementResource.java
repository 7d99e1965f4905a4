package com.ibm.rational.test.common.schedule;

import com.ibm.rational.test.common.models.behavior.requirements.CBRequirement;

/**
 * A schedule's requirement on a resource monitoring counter: the host (location) and the agent that
 * collect it.
 */
public interface RequirementResource extends CBRequirement {
	String getLocationName();
	void setLocationName(String value);
	String getAgentName();
	void setAgentName(String value);
}
