package com.ibm.rational.test.lt.requirements;

import com.ibm.rational.test.lt.requirements.impl.StatsElementRequirementCandidate;
import com.ibm.rational.test.lt.requirements.impl.StatsFeatureRequirementCandidate;

import java.util.List;

/**
 * Defines an interface that gives access to the addition requirements
 * "candidates" that would otherwise not show up in the requirements editor
 * by virtue of the statics requirement selection algorithm.
 *
 */
public interface IRequirementCandidateProvider {
	
	/**
	 * Gets the additional "top level" (feature-specific) candidates provided
	 */
	public abstract List<StatsFeatureRequirementCandidate> getFeatureRequirementCandidates();

	/**
	 * Gets the additional "low level" (element-specific) candidates provided
	 */
	public abstract List<StatsElementRequirementCandidate> getElementRequirementCandidates();
	
}
