/*
 * A concrete block that waits: its delay time, the units of that time and its substituters are all
 * model features reached through eGet and eSet, with no fields of their own.
 */
package com.ibm.rational.test.common.models.behavior.impl;

import com.ibm.rational.test.common.models.behavior.*;
import com.ibm.rational.test.common.models.behavior.BehaviorPackage;
import com.ibm.rational.test.common.models.behavior.CBDelay;
import com.ibm.rational.test.common.models.behavior.cbdata.CbdataPackage;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

public class CBDelayImpl extends CBBlockImpl implements CBDelay {

	public CBDelayImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return BehaviorPackage.Literals.CB_DELAY;
	}

	/**
	 * The base class's modifyText shifts the offsets of these substituters when the element is a
	 * SubstituterHost.
	 */
	@SuppressWarnings("unchecked")
	public EList<Substituter> getSubstituters() {
		return (EList<Substituter>) eGet(CbdataPackage.Literals.SUBSTITUTER_HOST__SUBSTITUTERS, true);
	}

	/**
	 * The value comes back boxed and is unboxed here, so the stored value of the feature must be
	 * an Integer.
	 */
	public int getDelayTime() {
		return (Integer) eGet(BehaviorPackage.Literals.CB_DELAY__DELAY_TIME, true);
	}

	public void setDelayTime(int newValue) {
		eSet(BehaviorPackage.Literals.CB_DELAY__DELAY_TIME, newValue);
	}

	public int getDelayTimeUnits() {
		return (Integer) eGet(BehaviorPackage.Literals.CB_DELAY__DELAY_TIME_UNITS, true);
	}

	public void setDelayTimeUnits(int newValue) {
		eSet(BehaviorPackage.Literals.CB_DELAY__DELAY_TIME_UNITS, newValue);
	}
}
