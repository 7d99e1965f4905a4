package com.ibm.rational.test.lt.requirements.model;

/**
 * A requirement candidate on a resource monitoring counter of a host.
 */
public interface IResourceRequirementCandidate extends IRequirementCandidate {

	/** The host that the counter is collected on. */
	String getNodeName();

	/** The resource monitoring agent that collects the counter. */
	String getAgentName();
}
