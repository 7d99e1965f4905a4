/*
 * Concrete element requirement: it inherits the counter, operand and value attributes of
 * CBRequirementImpl and adds the element type ID, stored reflectively like the rest.
 */
package com.ibm.rational.test.common.models.behavior.requirements.impl;

import com.ibm.rational.test.common.models.behavior.requirements.CBRequirementElement;
import com.ibm.rational.test.common.models.behavior.requirements.RequirementsPackage;
import org.eclipse.emf.ecore.EClass;

public class CBRequirementElementImpl extends CBRequirementImpl implements CBRequirementElement {

	public CBRequirementElementImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return RequirementsPackage.Literals.CB_REQUIREMENT_ELEMENT;
	}

	/**
	 * No Java field exists: eSet stores the value under the elementID attribute, feature ID 9.
	 */
	public void setElementID(String newValue) {
		eSet(RequirementsPackage.Literals.CB_REQUIREMENT_ELEMENT__ELEMENT_ID, newValue);
	}
}
