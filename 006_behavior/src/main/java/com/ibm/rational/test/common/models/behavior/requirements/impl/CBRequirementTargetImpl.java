/*
 * Requirement target: a CBBlock that owns the list of requirements set on it.
 */
package com.ibm.rational.test.common.models.behavior.requirements.impl;

import com.ibm.rational.test.common.models.behavior.impl.CBBlockImpl;
import com.ibm.rational.test.common.models.behavior.requirements.*;
import com.ibm.rational.test.common.models.behavior.requirements.CBRequirementTarget;
import com.ibm.rational.test.common.models.behavior.requirements.RequirementsPackage;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

public class CBRequirementTargetImpl extends CBBlockImpl implements CBRequirementTarget {

	public CBRequirementTargetImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return RequirementsPackage.Literals.CB_REQUIREMENT_TARGET;
	}

	@SuppressWarnings("unchecked")
	@Override
	public EList<CBRequirement> getCBRequirements() {
		// The reference is composite and many-valued, so eGet returns the target's live list.
		// Adding a requirement to it makes this target the requirement's container.
		return (EList<CBRequirement>) eGet(RequirementsPackage.Literals.CB_REQUIREMENT_TARGET__CB_REQUIREMENTS, true);
	}
}
