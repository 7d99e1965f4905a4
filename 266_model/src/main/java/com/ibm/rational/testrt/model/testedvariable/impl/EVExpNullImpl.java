/*
 * Adds one optional Boolean flag, isNot, to the checked expression. It is reachable through typed
 * and reflective access, and other feature IDs are passed to EVExpCheckedImpl.
 */
package com.ibm.rational.testrt.model.testedvariable.impl;

import com.ibm.rational.testrt.model.testedvariable.EVExpNull;
import com.ibm.rational.testrt.model.testedvariable.TestedvariablePackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class EVExpNullImpl extends EVExpCheckedImpl implements EVExpNull {

	/**
	 * Boxed to allow three states. Only null counts as unset, so eIsSet reports FALSE as set.
	 */
	protected Boolean isNot;

	protected EVExpNullImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return TestedvariablePackage.Literals.EV_EXP_NULL;
	}

	public Boolean getIsNot() {
		return isNot;
	}

	/**
	 * When listeners need it, every call sends the old and new values, even if they are equal.
	 */
	public void setIsNot(Boolean newIsNot) {
		Boolean oldIsNot = isNot;
		isNot = newIsNot;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, TestedvariablePackage.EV_EXP_NULL__IS_NOT, oldIsNot, isNot));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case TestedvariablePackage.EV_EXP_NULL__IS_NOT:
				return getIsNot();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case TestedvariablePackage.EV_EXP_NULL__IS_NOT:
				// Any value other than a Boolean or null fails this cast.
				setIsNot((Boolean)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case TestedvariablePackage.EV_EXP_NULL__IS_NOT:
				setIsNot((Boolean)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case TestedvariablePackage.EV_EXP_NULL__IS_NOT:
				return isNot != null;
		}
		return super.eIsSet(featureID);
	}
}
