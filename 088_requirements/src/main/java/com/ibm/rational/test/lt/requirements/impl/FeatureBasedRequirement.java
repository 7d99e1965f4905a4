/*
 * Feature requirement built from a model requirement or a counter descriptor; both forms look up
 * the feature-based candidate for their model path and copy its feature ID and data type.
 */
package com.ibm.rational.test.lt.requirements.impl;

import com.ibm.rational.test.lt.requirements.RequirementsManager;
import com.ibm.rational.test.common.models.behavior.requirements.CBRequirementFeature;

import org.eclipse.hyades.model.statistical.SDCounterDescriptor;

public class FeatureBasedRequirement extends Requirement {

	public FeatureBasedRequirement(CBRequirementFeature cbRequirement) {
		super(cbRequirement);
		requirementType = RequirementType.FEATURE;
		//find the parent requirement candidate
		RequirementCandidate parentCandidate = RequirementsManager.getFeatureBasedRequirementCandidateForModelPath(modelPath);
		// A missing candidate leaves the feature ID null and the data type UNITLESS_NUMBER,
		// whereas the descriptor form below falls back to STRING.
		this.setFeatureID(parentCandidate != null ? parentCandidate.getFeatureID() : null);
		dataType = parentCandidate != null ? parentCandidate.getDataType() : DataType.UNITLESS_NUMBER;
	}
	
	@SuppressWarnings("restriction")
	public FeatureBasedRequirement(SDCounterDescriptor requirementDescriptor){
		super(requirementDescriptor);
		// modelPath is read after super returns, so the lookup relies on the parent constructor
		// having filled it.
		requirementType = RequirementType.FEATURE;
		//find the parent requirement candidate
		RequirementCandidate parentCandidate = RequirementsManager.getFeatureBasedRequirementCandidateForModelPath(modelPath);
		this.setFeatureID(parentCandidate != null ? parentCandidate.getFeatureID() : null); 
		this.dataType = parentCandidate != null ? parentCandidate.getDataType() : DataType.STRING;
	}

}
