/*
 * Percentile requirement built from a model requirement, a map or a counter descriptor. Each
 * constructor then runs deriveTypes, which decides between element and feature percentile by
 * looking up the wildcard candidate for the model path.
 */
package com.ibm.rational.test.lt.requirements.impl;

import com.ibm.rational.test.lt.requirements.RequirementsManager;
import com.ibm.rational.test.common.models.behavior.requirements.CBRequirement;

import java.util.HashMap;

import org.eclipse.hyades.model.statistical.SDCounterDescriptor;

public class PercentileRequirement extends Requirement {

	public PercentileRequirement(CBRequirement cbRequirement){
		super(cbRequirement);
		deriveTypes();
	}
	
	public PercentileRequirement(HashMap<String,Object> map){
		super(map);
		deriveTypes();
	}
	
	@SuppressWarnings("restriction")
	public PercentileRequirement(SDCounterDescriptor requirementDescriptor) {
		super(requirementDescriptor);
		deriveTypes();
	}
	
	private void deriveTypes(){
		// strip the last path segment
		String trueWildCard = getModelPath().substring(0,getModelPath().lastIndexOf("#|||#")); //$NON-NLS-1$
		//add the wildcard to the path and see if we can find the element or feature based req candidate
		trueWildCard = trueWildCard+"#|||#*"; //$NON-NLS-1$
		RequirementCandidate parentCandidate = RequirementsManager.getElementTypeBasedRequirementCandidateForModelPath(trueWildCard);
		if (parentCandidate != null){
			this.testElementType = parentCandidate.testElementType;
			requirementType = RequirementType.ELEMENT_PERCENTILE;
		} else {
			// Element candidates win. Otherwise the type is FEATURE_PERCENTILE whether or not a
			// feature candidate exists, and that candidate only supplies the feature ID.
			parentCandidate = RequirementsManager.getFeatureBasedRequirementCandidateForModelPath(trueWildCard);
			if (parentCandidate != null)
				this.setFeatureID(parentCandidate.getFeatureID());
			requirementType = RequirementType.FEATURE_PERCENTILE;
		}
		
		// percentiles are time-based
		dataType = DataType.TIME;
	}
}
