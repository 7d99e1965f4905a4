/*
 * Stores a call range as two independent nullable Integer bounds, min and max, on a model object
 * that notifies listeners of each change. Reflective access routes the two feature IDs to the
 * accessors and every other ID to the superclass.
 */
package com.ibm.rational.testrt.model.stub.impl;

import com.ibm.rational.testrt.model.stub.CallRange;
import com.ibm.rational.testrt.model.stub.StubPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

public class CallRangeImpl extends EObjectImpl implements CallRange {

	protected Integer min;

	protected Integer max;

	protected CallRangeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return StubPackage.Literals.CALL_RANGE;
	}

	public Integer getMin() {
		return min;
	}

	/**
	 * Each bound is set on its own, and the setters do not compare min with max, so for example
	 * min 5 and max 2 can both be stored. Passing null leaves that bound unset. A SET notification
	 * carries the old and new value.
	 */
	public void setMin(Integer newMin) {
		Integer oldMin = min;
		min = newMin;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, StubPackage.CALL_RANGE__MIN, oldMin, min));
	}

	public Integer getMax() {
		return max;
	}

	public void setMax(Integer newMax) {
		Integer oldMax = max;
		max = newMax;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, StubPackage.CALL_RANGE__MAX, oldMax, max));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case StubPackage.CALL_RANGE__MIN:
				return getMin();
			case StubPackage.CALL_RANGE__MAX:
				return getMax();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case StubPackage.CALL_RANGE__MIN:
				setMin((Integer)newValue);
				return;
			case StubPackage.CALL_RANGE__MAX:
				setMax((Integer)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case StubPackage.CALL_RANGE__MIN:
				setMin((Integer)null);
				return;
			case StubPackage.CALL_RANGE__MAX:
				setMax((Integer)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case StubPackage.CALL_RANGE__MIN:
				// A bound counts as set exactly when it is non-null, so eUnset and setMin(null)
				// have the same effect on this check.
				return min != null;
			case StubPackage.CALL_RANGE__MAX:
				return max != null;
		}
		return super.eIsSet(featureID);
	}
}
