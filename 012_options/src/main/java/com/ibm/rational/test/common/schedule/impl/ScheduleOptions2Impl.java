package com.ibm.rational.test.common.schedule.impl;

import org.eclipse.emf.ecore.EClass;

import com.ibm.rational.test.common.models.behavior.impl.CBBlockImpl;
import com.ibm.rational.test.common.models.behavior.requirements.CBRequirementTarget;
import com.ibm.rational.test.common.schedule.ScheduleOptions2;
import com.ibm.rational.test.common.schedule.SchedulePackage;

/**
 * The schedule's further options: its requirements, contained.
 */
public class ScheduleOptions2Impl extends CBBlockImpl implements ScheduleOptions2 {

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
}
