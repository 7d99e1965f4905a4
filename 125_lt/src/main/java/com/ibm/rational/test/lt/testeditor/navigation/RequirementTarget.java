/*
 * Builds a table-element target whose primary object is the requirement's grandparent, with the
 * general tab switched off.
 */
package com.ibm.rational.test.lt.testeditor.navigation;

import com.ibm.rational.test.common.models.behavior.requirements.CBRequirement;

/**
 * by default, opens the 'requirements' tab
 */
public class RequirementTarget extends TableElementTarget {

	public RequirementTarget(CBRequirement requirement) {
		super(requirement.getParent().getParent(), requirement);
		setOnGeneralTab(false);
	}
	
}
