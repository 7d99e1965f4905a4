/*
 * Concrete feature requirement: it inherits the counter, operand and value attributes of
 * CBRequirementImpl and adds the feature name, stored reflectively like the rest.
 */
package com.ibm.rational.test.common.models.behavior.requirements.impl;

import com.ibm.rational.test.common.models.behavior.requirements.CBRequirementFeature;
import com.ibm.rational.test.common.models.behavior.requirements.RequirementsPackage;
import org.eclipse.emf.ecore.EClass;

public class CBRequirementFeatureImpl extends CBRequirementImpl implements CBRequirementFeature {

	public CBRequirementFeatureImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return RequirementsPackage.Literals.CB_REQUIREMENT_FEATURE;
	}

	/**
	 * No Java field exists: eSet stores the value under the featureName attribute, feature ID 9.
	 */
	public void setFeatureName(String newValue) {
		eSet(RequirementsPackage.Literals.CB_REQUIREMENT_FEATURE__FEATURE_NAME, newValue);
	}
}
