/*
 * Classic value carrying one string attribute, the native expression, with a plain getter and a
 * setter that fires an EMF SET notification. The reflective methods map that feature id to these
 * accessors and forward other ids up the chain.
 */
package com.ibm.rational.testrt.model.dictionary.value.impl;

import com.ibm.rational.testrt.model.dictionary.value.NativeValue;
import com.ibm.rational.testrt.model.dictionary.value.ValuePackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class NativeValueImpl extends ClassicValueImpl implements NativeValue {

	protected String nativeExpression;

	protected NativeValueImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ValuePackage.Literals.NATIVE_VALUE;
	}

	public String getNativeExpression() {
		return nativeExpression;
	}

	public void setNativeExpression(String newNativeExpression) {
		String oldNativeExpression = nativeExpression;
		nativeExpression = newNativeExpression;
		// There is no equality check, so setting the same string again still notifies listeners,
		// with equal old and new values.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ValuePackage.NATIVE_VALUE__NATIVE_EXPRESSION, oldNativeExpression, nativeExpression));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case ValuePackage.NATIVE_VALUE__NATIVE_EXPRESSION:
				return getNativeExpression();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case ValuePackage.NATIVE_VALUE__NATIVE_EXPRESSION:
				setNativeExpression((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case ValuePackage.NATIVE_VALUE__NATIVE_EXPRESSION:
				// Unsetting stores null, the value that eIsSet treats as unset.
				setNativeExpression((String)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case ValuePackage.NATIVE_VALUE__NATIVE_EXPRESSION:
				// Only null means unset; an empty string still counts as set.
				return nativeExpression != null;
		}
		return super.eIsSet(featureID);
	}
}
