/*
 * Stores one optional Integer named type on an EMF object. A typed getter and setter access it,
 * and the reflective eGet, eSet, eUnset and eIsSet methods map its feature ID to them; any other
 * ID goes to EObjectImpl.
 */
package com.ibm.rational.testrt.model.testedvariable.impl;

import com.ibm.rational.testrt.model.testedvariable.EVComparator;
import com.ibm.rational.testrt.model.testedvariable.TestedvariablePackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

public class EVComparatorImpl extends EObjectImpl implements EVComparator {

	/**
	 * Boxed so that null can mean unset: eUnset writes null and eIsSet tests for null.
	 */
	protected Integer type;

	protected EVComparatorImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return TestedvariablePackage.Literals.EV_COMPARATOR;
	}

	public Integer getType() {
		return type;
	}

	/**
	 * Notifies listeners with the old and new values on every call, including when the value is
	 * unchanged.
	 */
	public void setType(Integer newType) {
		Integer oldType = type;
		type = newType;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, TestedvariablePackage.EV_COMPARATOR__TYPE, oldType, type));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case TestedvariablePackage.EV_COMPARATOR__TYPE:
				return getType();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case TestedvariablePackage.EV_COMPARATOR__TYPE:
				// newValue must be an Integer or null; any other type fails this cast with a
				// ClassCastException.
				setType((Integer)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case TestedvariablePackage.EV_COMPARATOR__TYPE:
				setType((Integer)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case TestedvariablePackage.EV_COMPARATOR__TYPE:
				return type != null;
		}
		return super.eIsSet(featureID);
	}
}
