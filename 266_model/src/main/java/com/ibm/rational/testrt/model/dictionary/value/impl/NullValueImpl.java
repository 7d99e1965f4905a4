/*
 * Classic value with one nullable Boolean flag, isNot, exposed through a notifying setter and
 * through the reflective eGet, eSet, eUnset and eIsSet switch, which forwards other feature ids to
 * the superclass.
 */
package com.ibm.rational.testrt.model.dictionary.value.impl;

import com.ibm.rational.testrt.model.dictionary.value.NullValue;
import com.ibm.rational.testrt.model.dictionary.value.ValuePackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class NullValueImpl extends ClassicValueImpl implements NullValue {

	/**
	 * Boolean wrapper so that three states exist: null for unset, TRUE and FALSE.
	 */
	protected Boolean isNot;

	protected NullValueImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ValuePackage.Literals.NULL_VALUE;
	}

	public Boolean getIsNot() {
		return isNot;
	}

	public void setIsNot(Boolean newIsNot) {
		Boolean oldIsNot = isNot;
		isNot = newIsNot;
		// Listeners get a SET notification carrying the old and new flag even when the two are
		// equal.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ValuePackage.NULL_VALUE__IS_NOT, oldIsNot, isNot));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case ValuePackage.NULL_VALUE__IS_NOT:
				return getIsNot();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case ValuePackage.NULL_VALUE__IS_NOT:
				setIsNot((Boolean)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case ValuePackage.NULL_VALUE__IS_NOT:
				setIsNot((Boolean)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case ValuePackage.NULL_VALUE__IS_NOT:
				// Only null is unset; Boolean.FALSE is reported as set.
				return isNot != null;
		}
		return super.eIsSet(featureID);
	}
}
