/*
 * Models a load-test loop whose iteration count lives in its loop condition rather than in a
 * field. getIterations and setIterations read or write that count through an iterative condition,
 * and the reflective eGet and eSet route feature 14 to it. As an asset migration it asks to
 * migrate on every version. migrate then builds a plain CBLoop with the same delay, pacing, name
 * and count, and slots it in at this loop's place in the parent. It then moves every child into
 * the new loop in order and removes this loop from the parent.
 */
package com.ibm.rational.test.lt.models.behavior.lttest.impl;

import com.ibm.rational.test.common.models.behavior.BehaviorFactory;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBAssetMigration;
import com.ibm.rational.test.common.models.behavior.CBElementHost;
import com.ibm.rational.test.common.models.behavior.CBLoop;
import com.ibm.rational.test.common.models.behavior.CBVersion;
import com.ibm.rational.test.common.models.behavior.impl.CBLoopImpl;
import com.ibm.rational.test.common.models.behavior.loop.CBLoopConditionIterative;
import com.ibm.rational.test.common.models.behavior.loop.LoopFactory;
import com.ibm.rational.test.lt.models.behavior.lttest.LTLoop;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestPackage;

import org.eclipse.emf.ecore.EClass;

public class LTLoopImpl extends CBLoopImpl implements LTLoop, CBAssetMigration {
	protected LTLoopImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return LttestPackage.Literals.LT_LOOP;
	}

	public int getIterations() {
		// A null or non-iterative condition fails instanceof, so both cases fall through to the -1
		// below.
		if (super.getLoopCondition() instanceof CBLoopConditionIterative) {
			return ((CBLoopConditionIterative)super.getLoopCondition())
					.getIterations();
		}
		return -1;
	}

	public void setIterations(int iter) {
		if (super.getLoopCondition() instanceof CBLoopConditionIterative) {
			((CBLoopConditionIterative)super.getLoopCondition())
					.setIterations(iter);
		} else {
			// With no iterative condition yet, a new one replaces whatever condition was there.
			CBLoopConditionIterative ilLoop = LoopFactory.eINSTANCE
					.createCBLoopConditionIterative();
			ilLoop.setIterations(iter);
			setLoopCondition(ilLoop);
		}
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 14:
			return Integer.valueOf(getIterations());
		default:
			return super.eGet(featureID, resolve, coreType);
		}
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 14: {
			// the iterations feature is stored as an iterative loop condition
			CBLoopConditionIterative cond = LoopFactory.eINSTANCE
					.createCBLoopConditionIterative();
			// A null or non-Integer value throws here before the condition is installed.
			cond.setIterations( ((Integer)newValue).intValue() );
			// Unlike setIterations, this always installs a new condition even when an iterative
			// one already exists.
			super.setLoopCondition(cond);
			return;
		}
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 14:
			// Iterations is derived from the loop condition, so it is reported as never set
			// whatever the count.
			return false;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy())
			return super.toString();

		StringBuffer result = new StringBuffer(super.toString());

		return result.toString();
	}


	// migration
	public boolean needMigration(CBVersion vers) {
		return true;
	}

	public void migrate(CBVersion vers) {
		CBLoop loop = 	BehaviorFactory.eINSTANCE.createCBLoop();
		loop.setInitialDelay(initialDelay);
		loop.setEnablePacing(enablePacing);
		loop.setPacingRate(pacingRate);
		loop.setPacingRatePeriod(pacingRatePeriod);
		loop.setRandomDistribution(randomDistribution);
		// If getName throws, the new loop is named "loop" instead.
		try {
			loop.setName(getName());
		} catch (Exception e) {
			loop.setName("loop");
		}
		CBLoopConditionIterative cond = LoopFactory.eINSTANCE.createCBLoopConditionIterative();
		// A loop without an iterative condition carries -1 into the new condition.
		cond.setIterations(getIterations());
		loop.setLoopCondition(cond);

		// place-holder
		CBElementHost parent = (CBElementHost)getParent();
		// The parent must be a CBElementHost that already contains this loop; adding at its index
		// puts the new loop just before it.
		int index = parent.getElements().indexOf(this);
		parent.getElements().add(index, loop);
		
		int i = 0;
		// Element 0 is always taken because move is relied on to take it out of this loop.
		// Otherwise the loop never ends. With children A and B, A goes to position 0 and B to
		// position 1, so order is kept.
		while ( getElements().size() != 0) {
			CBActionElement elem = getElements().get(0);
			elem.move(loop, i++);
		}

		// This loop is removed only after it has been emptied.
		parent.getElements().remove(this);
	}
} //LTLoopImpl
