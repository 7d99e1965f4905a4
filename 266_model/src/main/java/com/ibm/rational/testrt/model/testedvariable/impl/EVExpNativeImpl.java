/*
 * Adds an optional nativeExpression string to the checked expression. It is exposed through a
 * typed getter and setter and through the reflective methods, which hand other feature IDs to
 * EVExpCheckedImpl.
 */
package com.ibm.rational.testrt.model.testedvariable.impl;

import com.ibm.rational.testrt.model.testedvariable.EVExpNative;
import com.ibm.rational.testrt.model.testedvariable.TestedvariablePackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class EVExpNativeImpl extends EVExpCheckedImpl implements EVExpNative {

	/**
	 * The text is stored as given, with no parsing or checking here. Null is the unset state used
	 * by eUnset and eIsSet.
	 */
	protected String nativeExpression;

	protected EVExpNativeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return TestedvariablePackage.Literals.EV_EXP_NATIVE;
	}

	public String getNativeExpression() {
		return nativeExpression;
	}

	/**
	 * When notifications are required, each call notifies listeners with the old and new text,
	 * even if the text is unchanged.
	 */
	public void setNativeExpression(String newNativeExpression) {
		String oldNativeExpression = nativeExpression;
		nativeExpression = newNativeExpression;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, TestedvariablePackage.EV_EXP_NATIVE__NATIVE_EXPRESSION, oldNativeExpression, nativeExpression));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case TestedvariablePackage.EV_EXP_NATIVE__NATIVE_EXPRESSION:
				return getNativeExpression();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case TestedvariablePackage.EV_EXP_NATIVE__NATIVE_EXPRESSION:
				// A value that is not a String or null fails this cast with a ClassCastException.
				setNativeExpression((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case TestedvariablePackage.EV_EXP_NATIVE__NATIVE_EXPRESSION:
				setNativeExpression((String)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case TestedvariablePackage.EV_EXP_NATIVE__NATIVE_EXPRESSION:
				return nativeExpression != null;
		}
		return super.eIsSet(featureID);
	}
}
