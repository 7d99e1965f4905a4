/*
 * Range bounded by two contained native values, min and max, plus two nullable flags telling
 * whether each end is included. The bounds are containment references: setMin and setMax detach
 * the old bound, attach the new one to this object, store it through basicSetMin or basicSetMax,
 * then dispatch the collected notifications together. EMF calls eInverseRemove when another
 * container takes a bound away, and it clears the field without further callbacks. The reflective
 * switch maps all four features and forwards other ids up the chain.
 */
package com.ibm.rational.testrt.model.dictionary.value.impl;

import com.ibm.rational.testrt.model.dictionary.value.NativeValue;
import com.ibm.rational.testrt.model.dictionary.value.RangeValue;
import com.ibm.rational.testrt.model.dictionary.value.ValuePackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class RangeValueImpl extends ClassicValueImpl implements RangeValue {

	/**
	 * Owned lower bound, null when absent; only NativeValue objects fit here, not other classic
	 * values.
	 */
	protected NativeValue min;

	protected NativeValue max;

	/**
	 * Nullable: null leaves inclusion unspecified, which is distinct from FALSE.
	 */
	protected Boolean includeMin;

	protected Boolean includeMax;

	protected RangeValueImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ValuePackage.Literals.RANGE_VALUE;
	}

	public NativeValue getMin() {
		return min;
	}

	/**
	 * Stores the bound without touching either object's container and appends the SET notification
	 * to msgs, starting a chain when msgs is null. Callers must dispatch the returned chain
	 * themselves.
	 */
	public NotificationChain basicSetMin(NativeValue newMin, NotificationChain msgs) {
		NativeValue oldMin = min;
		min = newMin;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, ValuePackage.RANGE_VALUE__MIN, oldMin, newMin);
			// Chaining lets one dispatch carry the container notifications and this SET together.
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setMin(NativeValue newMin) {
		// The identity check skips all container work when the same object is passed again; then
		// only a touch notification with equal old and new values is sent.
		if (newMin != min) {
			NotificationChain msgs = null;
			if (min != null)
				msgs = ((InternalEObject)min).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - ValuePackage.RANGE_VALUE__MIN, null, msgs);
			if (newMin != null)
				msgs = ((InternalEObject)newMin).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - ValuePackage.RANGE_VALUE__MIN, null, msgs);
			msgs = basicSetMin(newMin, msgs);
			// All notifications for removal, addition and the SET go out in one dispatch, after
			// the field already holds its new value.
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ValuePackage.RANGE_VALUE__MIN, newMin, newMin));
	}

	public NativeValue getMax() {
		return max;
	}

	public NotificationChain basicSetMax(NativeValue newMax, NotificationChain msgs) {
		NativeValue oldMax = max;
		max = newMax;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, ValuePackage.RANGE_VALUE__MAX, oldMax, newMax);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setMax(NativeValue newMax) {
		// Same steps as setMin, applied to the max feature.
		if (newMax != max) {
			NotificationChain msgs = null;
			if (max != null)
				msgs = ((InternalEObject)max).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - ValuePackage.RANGE_VALUE__MAX, null, msgs);
			if (newMax != null)
				msgs = ((InternalEObject)newMax).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - ValuePackage.RANGE_VALUE__MAX, null, msgs);
			msgs = basicSetMax(newMax, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ValuePackage.RANGE_VALUE__MAX, newMax, newMax));
	}

	public Boolean getIncludeMin() {
		return includeMin;
	}

	public void setIncludeMin(Boolean newIncludeMin) {
		Boolean oldIncludeMin = includeMin;
		includeMin = newIncludeMin;
		// The flag is stored as given, with no check against the bounds.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ValuePackage.RANGE_VALUE__INCLUDE_MIN, oldIncludeMin, includeMin));
	}

	public Boolean getIncludeMax() {
		return includeMax;
	}

	public void setIncludeMax(Boolean newIncludeMax) {
		Boolean oldIncludeMax = includeMax;
		includeMax = newIncludeMax;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ValuePackage.RANGE_VALUE__INCLUDE_MAX, oldIncludeMax, includeMax));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case ValuePackage.RANGE_VALUE__MIN:
				// Reached when a bound is detached from outside, for instance when it is added
				// elsewhere. Only the field is cleared, because the bound handles its own side.
				return basicSetMin(null, msgs);
			case ValuePackage.RANGE_VALUE__MAX:
				return basicSetMax(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case ValuePackage.RANGE_VALUE__MIN:
				return getMin();
			case ValuePackage.RANGE_VALUE__MAX:
				return getMax();
			case ValuePackage.RANGE_VALUE__INCLUDE_MIN:
				return getIncludeMin();
			case ValuePackage.RANGE_VALUE__INCLUDE_MAX:
				return getIncludeMax();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case ValuePackage.RANGE_VALUE__MIN:
				// Routes through setMin so that reflective writes get the same container handling
				// as direct calls.
				setMin((NativeValue)newValue);
				return;
			case ValuePackage.RANGE_VALUE__MAX:
				setMax((NativeValue)newValue);
				return;
			case ValuePackage.RANGE_VALUE__INCLUDE_MIN:
				setIncludeMin((Boolean)newValue);
				return;
			case ValuePackage.RANGE_VALUE__INCLUDE_MAX:
				setIncludeMax((Boolean)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case ValuePackage.RANGE_VALUE__MIN:
				// Unset detaches the owned bound, which leaves it without a container.
				setMin((NativeValue)null);
				return;
			case ValuePackage.RANGE_VALUE__MAX:
				setMax((NativeValue)null);
				return;
			case ValuePackage.RANGE_VALUE__INCLUDE_MIN:
				setIncludeMin((Boolean)null);
				return;
			case ValuePackage.RANGE_VALUE__INCLUDE_MAX:
				setIncludeMax((Boolean)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		// Each feature is set exactly when its field is non-null, so FALSE flags count as set.
		switch (featureID) {
			case ValuePackage.RANGE_VALUE__MIN:
				return min != null;
			case ValuePackage.RANGE_VALUE__MAX:
				return max != null;
			case ValuePackage.RANGE_VALUE__INCLUDE_MIN:
				return includeMin != null;
			case ValuePackage.RANGE_VALUE__INCLUDE_MAX:
				return includeMax != null;
		}
		return super.eIsSet(featureID);
	}
}
