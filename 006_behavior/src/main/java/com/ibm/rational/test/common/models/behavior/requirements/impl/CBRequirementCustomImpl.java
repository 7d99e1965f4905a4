/*
 * Concrete custom requirement: it adds nothing to CBRequirementImpl, but it reports its own
 * EClass, so reflective access and the factory treat it as a CBRequirementCustom.
 */
package com.ibm.rational.test.common.models.behavior.requirements.impl;

import com.ibm.rational.test.common.models.behavior.requirements.CBRequirementCustom;
import com.ibm.rational.test.common.models.behavior.requirements.RequirementsPackage;
import org.eclipse.emf.ecore.EClass;

public class CBRequirementCustomImpl extends CBRequirementImpl implements CBRequirementCustom {

	public CBRequirementCustomImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return RequirementsPackage.Literals.CB_REQUIREMENT_CUSTOM;
	}
}
