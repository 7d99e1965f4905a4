/*
 * A statistics candidate tagged with requirement type FEATURE, with all other state set by the
 * base constructor.
 */
package com.ibm.rational.test.lt.requirements.impl;

public class StatsFeatureRequirementCandidate extends StatsRequirementCandidate{

	public StatsFeatureRequirementCandidate(String countUri, String renderHint) {
		super(countUri,renderHint);
		requirementType = RequirementType.FEATURE;
	}

}
