/*
 * Adds the test log level for all events, and a requirement target, to the schedule options it
 * inherits. The target is read through the package's reference, while the level is looked up by
 * the name testLogAllLevel in the object's EClass.
 */
package com.ibm.rational.test.common.schedule.impl;

import org.eclipse.emf.ecore.EClass;

import com.ibm.rational.test.common.models.behavior.requirements.CBRequirementTarget;
import com.ibm.rational.test.common.schedule.ScheduleOptions2;
import com.ibm.rational.test.common.schedule.SchedulePackage;

/**
 * The schedule's further options: those of a schedule, the test log's level, its requirements,
 * contained.
 */
public class ScheduleOptions2Impl extends ScheduleOptionsImpl implements ScheduleOptions2 {

	/**
	 * Instances come from the schedule factory. createNewSchedule adds one to a schedule's
	 * CBOptions with its type set to this interface's name.
	 */
	protected ScheduleOptions2Impl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return SchedulePackage.eINSTANCE.getScheduleOptions2();
	}

	public CBRequirementTarget getCBRequirementTarget() {
		return (CBRequirementTarget) eGet(SchedulePackage.eINSTANCE.getScheduleOptions2_CBRequirementTarget(), true);
	}

	public int getTestLogAllLevel() {
		return (Integer) eGet(eClass().getEStructuralFeature("testLogAllLevel"), true); //$NON-NLS-1$
	}

	public void setTestLogAllLevel(int value) {
		eSet(eClass().getEStructuralFeature("testLogAllLevel"), value); //$NON-NLS-1$
	}
}
