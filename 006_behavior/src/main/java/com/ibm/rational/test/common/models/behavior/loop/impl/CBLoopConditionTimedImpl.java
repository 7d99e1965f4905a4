/*
 * Keeps the duration and time units of a timed loop condition as two int features, read and
 * written reflectively.
 */
package com.ibm.rational.test.common.models.behavior.loop.impl;

import com.ibm.rational.test.common.models.behavior.loop.*;
import com.ibm.rational.test.common.models.behavior.loop.CBLoopConditionTimed;
import com.ibm.rational.test.common.models.behavior.loop.LoopPackage;
import org.eclipse.emf.ecore.EClass;

public class CBLoopConditionTimedImpl extends CBLoopConditionImpl implements CBLoopConditionTimed {

	public CBLoopConditionTimedImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return LoopPackage.Literals.CB_LOOP_CONDITION_TIMED;
	}

	public int getDuration() {
		// Duration is feature 6 and time units is feature 7; neither has a default literal, so an
		// unset value reads as EInt's default.
		return (Integer) eGet(LoopPackage.Literals.CB_LOOP_CONDITION_TIMED__DURATION, true);
	}

	public void setDuration(int newValue) {
		eSet(LoopPackage.Literals.CB_LOOP_CONDITION_TIMED__DURATION, newValue);
	}

	public int getTimeUnits() {
		return (Integer) eGet(LoopPackage.Literals.CB_LOOP_CONDITION_TIMED__TIME_UNITS, true);
	}

	public void setTimeUnits(int newValue) {
		eSet(LoopPackage.Literals.CB_LOOP_CONDITION_TIMED__TIME_UNITS, newValue);
	}
}
