/*
 * Holds one stage of a schedule's ramp, namely its number of users. The number is read and written
 * by looking up the feature named numUsers in the object's EClass and boxing or unboxing the int.
 */
package com.ibm.rational.test.common.schedule.impl;

import com.ibm.rational.test.common.models.behavior.impl.CBBlockImpl;
import com.ibm.rational.test.common.schedule.RampStage;
import com.ibm.rational.test.common.schedule.SchedulePackage;

import org.eclipse.emf.ecore.EClass;

/** A stage of a schedule's ramp. */
public class RampStageImpl extends CBBlockImpl implements RampStage {

	@Override
	protected EClass eStaticClass() {
		return SchedulePackage.eINSTANCE.getRampStage();
	}

	public int getNumUsers() {
		return (Integer) eGet(eClass().getEStructuralFeature("numUsers"), true); //$NON-NLS-1$
	}

	public void setNumUsers(int value) {
		eSet(eClass().getEStructuralFeature("numUsers"), value); //$NON-NLS-1$
	}
}
