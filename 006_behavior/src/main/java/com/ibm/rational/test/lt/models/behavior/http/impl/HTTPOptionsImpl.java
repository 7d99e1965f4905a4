/*
 * Stores three timeout options (action, value and units), each starting at a declared default.
 * They can be reached through typed getters and setters, or reflectively through eGet, eSet,
 * eUnset and eIsSet, which switch on the literal feature IDs 0, 1 and 2; other IDs go to the
 * dynamic handlers. Each setter sends a SET notification carrying the old and new values when
 * eNotificationRequired is true. eUnset resets through those setters, so unsetting also notifies.
 * eIsSet compares each field against its default rather than tracking whether a setter was called.
 */
package com.ibm.rational.test.lt.models.behavior.http.impl;

import com.ibm.rational.test.lt.models.behavior.http.HTTPOptions;
import com.ibm.rational.test.lt.models.behavior.http.HttpPackage;
import com.ibm.rational.test.lt.models.behavior.http.TimeoutAction;
import com.ibm.rational.test.lt.models.behavior.lttest.impl.OptionImpl;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class HTTPOptionsImpl extends OptionImpl implements HTTPOptions {
	/**
	 * setTimeoutAction substitutes this default for null, so timeoutAction is never null.
	 */
	protected static final TimeoutAction TIMEOUT_ACTION_EDEFAULT = TimeoutAction.CONTINUE_LITERAL;

	protected TimeoutAction timeoutAction = TIMEOUT_ACTION_EDEFAULT;

	/**
	 * eIsSet reports the value as unset whenever it equals 240000, even if that number was set on
	 * purpose.
	 */
	protected static final long TIMEOUT_VALUE_EDEFAULT = 240000L;

	protected long timeoutValue = TIMEOUT_VALUE_EDEFAULT;

	protected static final int TIMEOUT_UNITS_EDEFAULT = 0;

	protected int timeoutUnits = TIMEOUT_UNITS_EDEFAULT;

	protected HTTPOptionsImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return HttpPackage.eINSTANCE.getHTTPOptions();
	}

	public TimeoutAction getTimeoutAction() {
		return timeoutAction;
	}

	public void setTimeoutAction(TimeoutAction newTimeoutAction) {
		TimeoutAction oldTimeoutAction = timeoutAction;
		// For example, setTimeoutAction(null) stores CONTINUE_LITERAL and notifies with
		// CONTINUE_LITERAL as the new value.
		timeoutAction = newTimeoutAction == null ? TIMEOUT_ACTION_EDEFAULT : newTimeoutAction;
		// The feature ID 0 in this notification must match case 0 in the reflective switches; IDs
		// 1 and 2 pair with the value and units the same way.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldTimeoutAction, timeoutAction));
	}

	public long getTimeoutValue() {
		return timeoutValue;
	}

	public void setTimeoutValue(long newTimeoutValue) {
		long oldTimeoutValue = timeoutValue;
		timeoutValue = newTimeoutValue;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldTimeoutValue, timeoutValue));
	}

	public int getTimeoutUnits() {
		return timeoutUnits;
	}

	public void setTimeoutUnits(int newTimeoutUnits) {
		int oldTimeoutUnits = timeoutUnits;
		timeoutUnits = newTimeoutUnits;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldTimeoutUnits, timeoutUnits));
	}

	public Object eGet(EStructuralFeature eFeature, boolean resolve) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				return getTimeoutAction();
			case 1:
				// Primitives are boxed for reflective callers, and eSet expects the same wrapper
				// types back.
				return new Long(getTimeoutValue());
			case 2:
				return new Integer(getTimeoutUnits());
		}
		return eDynamicGet(eFeature, resolve);
	}

	public void eSet(EStructuralFeature eFeature, Object newValue) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				setTimeoutAction((TimeoutAction)newValue);
				return;
			case 1:
				// A null or non-Long argument throws here; only case 0 accepts null, which it
				// turns into the default.
				setTimeoutValue(((Long)newValue).longValue());
				return;
			case 2:
				setTimeoutUnits(((Integer)newValue).intValue());
				return;
		}
		eDynamicSet(eFeature, newValue);
	}

	public void eUnset(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				setTimeoutAction(TIMEOUT_ACTION_EDEFAULT);
				return;
			case 1:
				setTimeoutValue(TIMEOUT_VALUE_EDEFAULT);
				return;
			case 2:
				setTimeoutUnits(TIMEOUT_UNITS_EDEFAULT);
				return;
		}
		eDynamicUnset(eFeature);
	}

	public boolean eIsSet(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				// This is an identity comparison against the default literal.
				return timeoutAction != TIMEOUT_ACTION_EDEFAULT;
			case 1:
				return timeoutValue != TIMEOUT_VALUE_EDEFAULT;
			case 2:
				return timeoutUnits != TIMEOUT_UNITS_EDEFAULT;
		}
		return eDynamicIsSet(eFeature);
	}

	public String toString() {
		// A proxy prints only the superclass text, without the timeout fields.
		if (eIsProxy())
			return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (timeoutAction: ");
		result.append(timeoutAction);
		result.append(", timeoutValue: ");
		result.append(timeoutValue);
		result.append(", timeoutUnits: ");
		result.append(timeoutUnits);
		result.append(')');
		return result.toString();
	}
} // HTTPOptionsImpl
