/*
 * An element-specific requirement flagged as an error (health) requirement: each constructor runs
 * the parent's setup, then overrides the type to ELEMENT_HEALTH and sets error to true.
 */
package com.ibm.rational.test.lt.requirements.impl;

import java.util.HashMap;

import org.eclipse.hyades.model.statistical.SDCounterDescriptor;

public class ElementHealthRequirement extends ElementRequirement {

	@SuppressWarnings("restriction")
	public ElementHealthRequirement(
			SDCounterDescriptor requirementDescriptor) {
		super(requirementDescriptor);
		this.error = true;
		requirementType = RequirementType.ELEMENT_HEALTH;
	}
	
	public ElementHealthRequirement(HashMap<String,Object> map){
		super(map);
		this.error = true;
		requirementType = RequirementType.ELEMENT_HEALTH;
	}

}
