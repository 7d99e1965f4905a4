/*
 * Element-based candidate read from an extension spec: the spec element's name picks health
 * (ELEMENT_HEALTH, error) or regular (ELEMENT_SPECIFIC, no error), and the "testelementid"
 * attribute gives the test element type.
 */
package com.ibm.rational.test.lt.requirements.impl;

import org.eclipse.core.runtime.IConfigurationElement;

public class ElementRequirementCandidate extends RequirementCandidate {

	public ElementRequirementCandidate(IConfigurationElement requirementSpec, String path){
		super(requirementSpec,path);
		
		//differentiate between health and regular element stats
		if (requirementSpec.getName().equals("ElementSpecificHealthRequirement")){ //$NON-NLS-1$
			this.requirementType = RequirementType.ELEMENT_HEALTH;
			this.setError(true);
		}else{
			this.requirementType = RequirementType.ELEMENT_SPECIFIC;
			this.setError(false);
		}

		this.testElementType = requirementSpec.getAttribute("testelementid"); //$NON-NLS-1$
		

	}

}
