/*
 * Requirement on a specific test element type, typed ELEMENT_SPECIFIC; the descriptor constructor
 * borrows its test element type and data type from the element-based candidate matching its model
 * path.
 */
package com.ibm.rational.test.lt.requirements.impl;

import com.ibm.rational.test.lt.requirements.RequirementsManager;
import java.util.HashMap;

import org.eclipse.hyades.model.statistical.SDCounterDescriptor;

public class ElementRequirement extends Requirement {

	public ElementRequirement(){
		error = false;
	}
	
	@SuppressWarnings("restriction")
	public ElementRequirement(SDCounterDescriptor requirementDescriptor) {
		super(requirementDescriptor);
		requirementType = RequirementType.ELEMENT_SPECIFIC;
		//find the parent requirement candidate
		RequirementCandidate parentCandidate = RequirementsManager.getElementTypeBasedRequirementCandidateForModelPath(modelPath);
		if (parentCandidate != null)
			testElementType = parentCandidate.testElementType;
		// Without a matching candidate the test element type is left as it was, and the data type
		// falls back to STRING.
		dataType = parentCandidate != null ? parentCandidate.getDataType() : DataType.STRING;
	}
	
	public ElementRequirement(HashMap<String,Object> map){
		super(map);
		requirementType = RequirementType.ELEMENT_SPECIFIC;
	}


}
