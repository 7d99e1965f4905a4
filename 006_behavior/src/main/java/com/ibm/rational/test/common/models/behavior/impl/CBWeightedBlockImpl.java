/*
 * Model object for a block of elements with an integer weight. It implements the CBWeightedBlock
 * of the selectors package, named in full, and reads both features through the reflective eGet and
 * eSet of the block superclass.
 */
package com.ibm.rational.test.common.models.behavior.impl;

import com.ibm.rational.test.common.models.behavior.*;
import com.ibm.rational.test.common.models.behavior.BehaviorPackage;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBWeightedBlock;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

public class CBWeightedBlockImpl extends CBBlockImpl implements com.ibm.rational.test.common.models.behavior.selectors.CBWeightedBlock {

	public CBWeightedBlockImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return BehaviorPackage.Literals.CB_WEIGHTED_BLOCK;
	}

	@SuppressWarnings("unchecked")
	public EList<CBActionElement> getElements() {
		return (EList<CBActionElement>) eGet(BehaviorPackage.Literals.CB_ELEMENT_HOST__ELEMENTS, true);
	}

	public int getWeight() {
		// The Integer from eGet is unboxed, so a null weight would throw here.
		return (Integer) eGet(BehaviorPackage.Literals.CB_WEIGHTED_BLOCK__WEIGHT, true);
	}

	public void setWeight(int newValue) {
		eSet(BehaviorPackage.Literals.CB_WEIGHTED_BLOCK__WEIGHT, newValue);
	}
}
