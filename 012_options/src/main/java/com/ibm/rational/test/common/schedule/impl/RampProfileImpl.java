/*
 * Holds a schedule's ramp on a behavior block: its list of stages, and the flag that lets the last
 * stage run until its users finish. Both are reached by looking up features by name in the
 * object's EClass.
 */
package com.ibm.rational.test.common.schedule.impl;

import com.ibm.rational.test.common.models.behavior.impl.CBBlockImpl;
import com.ibm.rational.test.common.schedule.RampProfile;
import com.ibm.rational.test.common.schedule.RampStage;
import com.ibm.rational.test.common.schedule.SchedulePackage;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

/** The ramp of a schedule: its stages, contained. */
public class RampProfileImpl extends CBBlockImpl implements RampProfile {

	@Override
	protected EClass eStaticClass() {
		return SchedulePackage.eINSTANCE.getRampProfile();
	}

	@SuppressWarnings("unchecked")
	public EList<RampStage> getRampStages() {
		// The list returned is the live, contained list, so adding a RampStage to it attaches the
		// stage to this profile, as the factory's createNewSchedule does with its first stage.
		return (EList<RampStage>) eGet(eClass().getEStructuralFeature("rampStages"), true); //$NON-NLS-1$
	}

	public boolean isRunLastStageUntilFinished() {
		return (Boolean) eGet(eClass().getEStructuralFeature("runLastStageUntilFinished"), true); //$NON-NLS-1$
	}

	public void setRunLastStageUntilFinished(boolean value) {
		eSet(eClass().getEStructuralFeature("runLastStageUntilFinished"), value); //$NON-NLS-1$
	}
}
