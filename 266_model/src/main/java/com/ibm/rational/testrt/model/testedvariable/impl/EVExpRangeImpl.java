/*
 * Extends the checked expression with two Boolean bound flags and two owned EVExpNative bounds,
 * min and max, so one object holds a range whose ends are native expressions. The flags are plain
 * attributes. min and max are containment references handled like the inherited comparator. setMin
 * and setMax detach the old bound, attach the new one, store it, and dispatch one chain of
 * notifications. eInverseRemove clears the matching field when a bound is taken away. Reflective
 * calls check the four new feature IDs first and delegate the rest to EVExpCheckedImpl.
 */
package com.ibm.rational.testrt.model.testedvariable.impl;

import com.ibm.rational.testrt.model.testedvariable.EVExpNative;
import com.ibm.rational.testrt.model.testedvariable.EVExpRange;
import com.ibm.rational.testrt.model.testedvariable.TestedvariablePackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class EVExpRangeImpl extends EVExpCheckedImpl implements EVExpRange {

	/**
	 * Null means unset, so both TRUE and FALSE count as set; the same holds for includeMax.
	 */
	protected Boolean includeMin;

	protected Boolean includeMax;

	/**
	 * An owned bound: while the EVExpNative is stored here, this object is its container.
	 */
	protected EVExpNative min;

	protected EVExpNative max;

	protected EVExpRangeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return TestedvariablePackage.Literals.EV_EXP_RANGE;
	}

	public Boolean getIncludeMin() {
		return includeMin;
	}

	public void setIncludeMin(Boolean newIncludeMin) {
		Boolean oldIncludeMin = includeMin;
		includeMin = newIncludeMin;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, TestedvariablePackage.EV_EXP_RANGE__INCLUDE_MIN, oldIncludeMin, includeMin));
	}

	public Boolean getIncludeMax() {
		return includeMax;
	}

	public void setIncludeMax(Boolean newIncludeMax) {
		Boolean oldIncludeMax = includeMax;
		includeMax = newIncludeMax;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, TestedvariablePackage.EV_EXP_RANGE__INCLUDE_MAX, oldIncludeMax, includeMax));
	}

	public EVExpNative getMin() {
		return min;
	}

	/**
	 * Only stores the value and queues a SET notification, creating the chain if msgs is null; the
	 * caller must dispatch the returned chain.
	 */
	public NotificationChain basicSetMin(EVExpNative newMin, NotificationChain msgs) {
		EVExpNative oldMin = min;
		min = newMin;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, TestedvariablePackage.EV_EXP_RANGE__MIN, oldMin, newMin);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setMin(EVExpNative newMin) {
		// For the same instance there is no container change, only a SET notification whose old
		// and new values are equal.
		if (newMin != min) {
			NotificationChain msgs = null;
			// The old bound is detached before the new one is attached, and the chain is
			// dispatched only after the field is set, so listeners see the final state.
			if (min != null)
				msgs = ((InternalEObject)min).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - TestedvariablePackage.EV_EXP_RANGE__MIN, null, msgs);
			// If newMin already belongs to another container, eInverseAdd removes it from there
			// first. For example, passing the current max moves that object: its removal reaches
			// eInverseRemove below, which sets max to null.
			if (newMin != null)
				msgs = ((InternalEObject)newMin).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - TestedvariablePackage.EV_EXP_RANGE__MIN, null, msgs);
			msgs = basicSetMin(newMin, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, TestedvariablePackage.EV_EXP_RANGE__MIN, newMin, newMin));
	}

	public EVExpNative getMax() {
		return max;
	}

	/**
	 * Mirrors basicSetMin for the max field: it stores the value and queues the notification
	 * without touching the bound's container.
	 */
	public NotificationChain basicSetMax(EVExpNative newMax, NotificationChain msgs) {
		EVExpNative oldMax = max;
		max = newMax;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, TestedvariablePackage.EV_EXP_RANGE__MAX, oldMax, newMax);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Follows the same steps as setMin, using the max field and its feature ID.
	 */
	public void setMax(EVExpNative newMax) {
		if (newMax != max) {
			NotificationChain msgs = null;
			if (max != null)
				msgs = ((InternalEObject)max).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - TestedvariablePackage.EV_EXP_RANGE__MAX, null, msgs);
			if (newMax != null)
				msgs = ((InternalEObject)newMax).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - TestedvariablePackage.EV_EXP_RANGE__MAX, null, msgs);
			msgs = basicSetMax(newMax, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, TestedvariablePackage.EV_EXP_RANGE__MAX, newMax, newMax));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case TestedvariablePackage.EV_EXP_RANGE__MIN:
				// A bound leaving this container clears only its field; the inverse side has
				// already been handled by the caller.
				return basicSetMin(null, msgs);
			case TestedvariablePackage.EV_EXP_RANGE__MAX:
				return basicSetMax(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case TestedvariablePackage.EV_EXP_RANGE__INCLUDE_MIN:
				return getIncludeMin();
			case TestedvariablePackage.EV_EXP_RANGE__INCLUDE_MAX:
				return getIncludeMax();
			case TestedvariablePackage.EV_EXP_RANGE__MIN:
				// min and max are contained, so they are returned without proxy resolution and the
				// resolve flag has no effect here.
				return getMin();
			case TestedvariablePackage.EV_EXP_RANGE__MAX:
				return getMax();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case TestedvariablePackage.EV_EXP_RANGE__INCLUDE_MIN:
				setIncludeMin((Boolean)newValue);
				return;
			case TestedvariablePackage.EV_EXP_RANGE__INCLUDE_MAX:
				setIncludeMax((Boolean)newValue);
				return;
			case TestedvariablePackage.EV_EXP_RANGE__MIN:
				// Goes through setMin so the containment bookkeeping runs. eUnset does the same
				// with null, which detaches the current bound.
				setMin((EVExpNative)newValue);
				return;
			case TestedvariablePackage.EV_EXP_RANGE__MAX:
				setMax((EVExpNative)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case TestedvariablePackage.EV_EXP_RANGE__INCLUDE_MIN:
				setIncludeMin((Boolean)null);
				return;
			case TestedvariablePackage.EV_EXP_RANGE__INCLUDE_MAX:
				setIncludeMax((Boolean)null);
				return;
			case TestedvariablePackage.EV_EXP_RANGE__MIN:
				setMin((EVExpNative)null);
				return;
			case TestedvariablePackage.EV_EXP_RANGE__MAX:
				setMax((EVExpNative)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case TestedvariablePackage.EV_EXP_RANGE__INCLUDE_MIN:
				return includeMin != null;
			case TestedvariablePackage.EV_EXP_RANGE__INCLUDE_MAX:
				return includeMax != null;
			case TestedvariablePackage.EV_EXP_RANGE__MIN:
				return min != null;
			case TestedvariablePackage.EV_EXP_RANGE__MAX:
				// Each of the four features is set exactly when its field is non-null; other IDs
				// are answered by EVExpCheckedImpl.
				return max != null;
		}
		return super.eIsSet(featureID);
	}
}
