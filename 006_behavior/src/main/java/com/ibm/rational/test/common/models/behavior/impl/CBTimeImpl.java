/*
 * Model object for a timed action with a duration and a unit, both read and written only through
 * the reflective eGet and eSet inherited from the action base class.
 */
package com.ibm.rational.test.common.models.behavior.impl;

import com.ibm.rational.test.common.models.behavior.*;
import com.ibm.rational.test.common.models.behavior.BehaviorPackage;
import com.ibm.rational.test.common.models.behavior.CBTime;
import com.ibm.rational.test.common.models.behavior.CBTimeUnit;
import org.eclipse.emf.ecore.EClass;

public class CBTimeImpl extends CBActionImpl implements CBTime {

	public CBTimeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return BehaviorPackage.Literals.CB_TIME;
	}

	public long getDuration() {
		// The cast unboxes the Long from eGet, so a null value for the duration would throw here.
		return (Long) eGet(BehaviorPackage.Literals.CB_TIME__DURATION, true);
	}

	public void setDuration(long newValue) {
		eSet(BehaviorPackage.Literals.CB_TIME__DURATION, newValue);
	}

	public CBTimeUnit getUnit() {
		return (CBTimeUnit) eGet(BehaviorPackage.Literals.CB_TIME__UNIT, true);
	}

	public void setUnit(CBTimeUnit newValue) {
		eSet(BehaviorPackage.Literals.CB_TIME__UNIT, newValue);
	}
}
