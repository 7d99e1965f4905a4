package com.ibm.rational.test.lt.requirements.impl;

import java.util.List;

public class StatsElementRequirementCandidate extends StatsRequirementCandidate {
	
	/* model and additional information required to display information specific to the data in the statistic */
	private List<String> testElementTypes;

	public StatsElementRequirementCandidate(String countUri, String renderHint) {
		super(countUri,renderHint);
		requirementType = RequirementType.ELEMENT_SPECIFIC;
	}
	
	/**
	 * The first listed type also becomes testElementType. The list must hold at least one entry,
	 * or get(0) throws.
	 */
	public void setTestElementTypes(List<String> reqModelSpec){
		this.testElementTypes = reqModelSpec;
		this.testElementType = reqModelSpec.get(0);
	}

	public List<String> getTestElementTypes(){
		return testElementTypes;
	}
}
