/*
 * Holds one optional Integer, mode, and exposes it through typed accessors and through EMF's
 * reflective eGet/eSet/eUnset/eIsSet. Those reflective methods route the mode feature id to the
 * accessors and pass any other id to EObjectImpl.
 */
package com.ibm.rational.testrt.model.testasset.impl;

import com.ibm.rational.testrt.model.testasset.TestassetPackage;
import com.ibm.rational.testrt.model.testasset.UseCaseVariable;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

public class UseCaseVariableImpl extends EObjectImpl implements UseCaseVariable {

	/**
	 * Null means unset: eIsSet reports false and eUnset writes null back.
	 */
	protected Integer mode;

	protected UseCaseVariableImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return TestassetPackage.Literals.USE_CASE_VARIABLE;
	}

	public Integer getMode() {
		return mode;
	}

	public void setMode(Integer newMode) {
		Integer oldMode = mode;
		mode = newMode;
		// The SET is sent even when the value is unchanged; it is skipped only when no adapter
		// listens.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, TestassetPackage.USE_CASE_VARIABLE__MODE, oldMode, mode));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case TestassetPackage.USE_CASE_VARIABLE__MODE:
				return getMode();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case TestassetPackage.USE_CASE_VARIABLE__MODE:
				// A non-Integer value fails here with ClassCastException; null clears mode.
				setMode((Integer)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case TestassetPackage.USE_CASE_VARIABLE__MODE:
				setMode((Integer)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case TestassetPackage.USE_CASE_VARIABLE__MODE:
				return mode != null;
		}
		return super.eIsSet(featureID);
	}
}
