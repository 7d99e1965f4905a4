/*
 * Binds the abstract block element to CB_BLOCK_ELEMENT and adds its requirement target, read and
 * written reflectively through eGet and eSet, so the value is kept in the base class's settings
 * rather than in a field.
 */
package com.ibm.rational.test.common.models.behavior.impl;

import com.ibm.rational.test.common.models.behavior.*;
import com.ibm.rational.test.common.models.behavior.BehaviorPackage;
import com.ibm.rational.test.common.models.behavior.CBBlockElement;
import com.ibm.rational.test.common.models.behavior.requirements.CBRequirementTarget;
import org.eclipse.emf.ecore.EClass;

public abstract class CBBlockElementImpl extends CBActionElementImpl implements CBBlockElement {

	public CBBlockElementImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return BehaviorPackage.Literals.CB_BLOCK_ELEMENT;
	}

	public CBRequirementTarget getCBRequirementTarget() {
		return (CBRequirementTarget) eGet(BehaviorPackage.Literals.CB_BLOCK_ELEMENT__CB_REQUIREMENT_TARGET, true);
	}

	/**
	 * Setting a new target sends a SET notification, which eNotify hands to the reference hooks.
	 */
	public void setCBRequirementTarget(CBRequirementTarget newValue) {
		eSet(BehaviorPackage.Literals.CB_BLOCK_ELEMENT__CB_REQUIREMENT_TARGET, newValue);
	}
}
