/*
 * Groups candidates with no name and no subgroups; getRequirementCandidates returns the very array
 * given to the constructor, so changes to that array show through.
 */
package com.ibm.rational.test.lt.requirements.impl;

import com.ibm.rational.test.lt.requirements.model.IRequirementCandidate;
import com.ibm.rational.test.lt.requirements.model.IRequirementsGroup;

public class FlatRequirementsGroup implements IRequirementsGroup {

	private final IRequirementCandidate[] candidates;
	
	public FlatRequirementsGroup(IRequirementCandidate[] candidates) {
		this.candidates = candidates;
	}
	
	@Override
	public String getGroupName() {
		return null;
	}
	
	@Override
	public IRequirementsGroup[] getSubGroups() {
		// Returns a new empty array on each call, never null.
		return new IRequirementsGroup[0];
	}
	
	@Override
	public IRequirementCandidate[] getRequirementCandidates() {
		return candidates;
	}
	
}
