package com.ibm.rational.test.lt.requirements.model;

/**
 * A named group of requirement candidates, with its sub-groups.
 */
public interface IRequirementsGroup {

	/** The group's name, or null for a group with none. */
	String getGroupName();

	IRequirementsGroup[] getSubGroups();

	IRequirementCandidate[] getRequirementCandidates();
}
