/*
 * Implements the if model object. The condition and both branch containers are stored as features
 * of the CB_IF class and reached only through eGet and eSet.
 */
package com.ibm.rational.test.common.models.behavior.control.impl;

import com.ibm.rational.test.common.models.behavior.control.*;
import com.ibm.rational.test.common.models.behavior.control.CBCondition;
import com.ibm.rational.test.common.models.behavior.control.CBFalseContainer;
import com.ibm.rational.test.common.models.behavior.control.CBIf;
import com.ibm.rational.test.common.models.behavior.control.CBTrueContainer;
import com.ibm.rational.test.common.models.behavior.control.ControlPackage;
import com.ibm.rational.test.common.models.behavior.impl.CBBlockImpl;
import org.eclipse.emf.ecore.EClass;

/**
 * Declares no fields; all three parts live in the feature storage.
 */
public class CBIfImpl extends CBBlockImpl implements CBIf {

	public CBIfImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ControlPackage.Literals.CB_IF;
	}

	public CBCondition getCondition() {
		// Resolve is true, so a proxy condition is resolved before it is cast.
		return (CBCondition) eGet(ControlPackage.Literals.CB_IF__CONDITION, true);
	}

	public void setCondition(CBCondition newValue) {
		// eSet replaces the current condition, and passing null clears it.
		eSet(ControlPackage.Literals.CB_IF__CONDITION, newValue);
	}

	public CBTrueContainer getTrueContainer() {
		// Same pattern for the true branch: read with resolution on, then cast to the branch type.
		return (CBTrueContainer) eGet(ControlPackage.Literals.CB_IF__TRUE_CONTAINER, true);
	}

	public void setTrueContainer(CBTrueContainer newValue) {
		eSet(ControlPackage.Literals.CB_IF__TRUE_CONTAINER, newValue);
	}

	public CBFalseContainer getFalseContainer() {
		return (CBFalseContainer) eGet(ControlPackage.Literals.CB_IF__FALSE_CONTAINER, true);
	}

	public void setFalseContainer(CBFalseContainer newValue) {
		eSet(ControlPackage.Literals.CB_IF__FALSE_CONTAINER, newValue);
	}
}
