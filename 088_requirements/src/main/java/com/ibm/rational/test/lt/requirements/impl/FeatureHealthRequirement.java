/*
 * Only delegates to the feature-based constructors, so the feature lookup, the data type and the
 * FEATURE type all come unchanged from the parent class.
 */
package com.ibm.rational.test.lt.requirements.impl;

import com.ibm.rational.test.common.models.behavior.requirements.CBRequirementFeature;

import org.eclipse.hyades.model.statistical.SDCounterDescriptor;

public class FeatureHealthRequirement extends FeatureBasedRequirement {

	public FeatureHealthRequirement(CBRequirementFeature cbRequirement){
		super(cbRequirement);
	}
	
	@SuppressWarnings("restriction")
	public FeatureHealthRequirement(SDCounterDescriptor requirementDescriptor) {
		super(requirementDescriptor);
	}

}
