/*
 * Holds a compound test's pause on a behavior block. Its time and time units are read and written
 * reflectively through the schedule package's Delay attributes, so the values live in the object's
 * settings and not in fields.
 */
package com.ibm.rational.test.common.schedule.impl;

import com.ibm.rational.test.common.models.behavior.impl.CBBlockImpl;
import com.ibm.rational.test.common.schedule.Delay;
import com.ibm.rational.test.common.schedule.SchedulePackage;

import org.eclipse.emf.ecore.EClass;

/** A pause of a compound test. */
public class DelayImpl extends CBBlockImpl implements Delay {

	@Override
	protected EClass eStaticClass() {
		return SchedulePackage.eINSTANCE.getDelay();
	}

	public long getDelayTime() {
		// The stored value comes back as an Object, and the cast to Long unboxes it to the long
		// returned.
		return (Long) eGet(SchedulePackage.eINSTANCE.getDelay_DelayTime(), true);
	}

	public void setDelayTime(long value) {
		eSet(SchedulePackage.eINSTANCE.getDelay_DelayTime(), value);
	}

	public int getDelayTimeUnits() {
		return (Integer) eGet(SchedulePackage.eINSTANCE.getDelay_DelayTimeUnits(), true);
	}

	public void setDelayTimeUnits(int value) {
		eSet(SchedulePackage.eINSTANCE.getDelay_DelayTimeUnits(), value);
	}
}
