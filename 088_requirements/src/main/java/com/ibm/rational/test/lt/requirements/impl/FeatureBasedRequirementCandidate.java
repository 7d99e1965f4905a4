/*
 * Feature-based candidate read from an extension spec. It takes the "featureid" attribute, falling
 * back to a fixed feature ID when that is absent. The spec element's name decides between
 * FEATURE_HEALTH with the error flag and plain FEATURE.
 */
package com.ibm.rational.test.lt.requirements.impl;

import org.eclipse.core.runtime.IConfigurationElement;

public class FeatureBasedRequirementCandidate extends RequirementCandidate {
	
	public FeatureBasedRequirementCandidate(){
	
	}
	
	public FeatureBasedRequirementCandidate(IConfigurationElement requirementSpec, String path) {
		super(requirementSpec, path);
		this.setFeatureID(requirementSpec.getAttribute("featureid")); //$NON-NLS-1$
		if (this.getFeatureID() == null)
			this.setFeatureID("com.ibm.rational.test.lt.feature.lt"); //$NON-NLS-1$
		
		//differentiate from regular FB and FB Health
		if (requirementSpec.getName().equals("FeatureBasedHealthRequirement")){ //$NON-NLS-1$
			this.requirementType = RequirementType.FEATURE_HEALTH;
			this.setError(true);
		}else{
			this.requirementType = RequirementType.FEATURE;
			this.setError(false);
		}
	}
	
}
