/*
 * Adds an int time-out to the LT options. It is reached directly through its getter and setter,
 * and as feature 5 through EMF's reflective calls, which pass every other ID on to LTOptionsImpl.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.test.impl;

import com.ibm.rational.test.lt.models.behavior.lttest.impl.LTOptionsImpl;
import com.ibm.rational.test.lt.models.behavior.moeb.test.MoebOptions;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/** The mobile and web UI options of a test: the time-out (feature 5, after LTOptions' 5). */
public class MoebOptionsImpl extends LTOptionsImpl implements MoebOptions {

	/**
	 * 0 is the default, so a time-out of 0 reads as unset in eIsSet, and eUnset resets the value
	 * to 0.
	 */
	protected static final int TIME_OUT_EDEFAULT = 0;
	protected int timeOut = TIME_OUT_EDEFAULT;

	@Override
	protected EClass eStaticClass() {
		return TestPackage.Literals.MOEB_OPTIONS;
	}

	public int getTimeOut() {
		return timeOut;
	}

	public void setTimeOut(int newTimeOut) {
		int oldTimeOut = timeOut;
		// Sends a notification whenever someone is listening, even when the value does not change.
		timeOut = newTimeOut;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldTimeOut, timeOut));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		if (featureID == 5)
			return getTimeOut();
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		if (featureID == 5) {
			// A null value throws NullPointerException on unboxing; a value that is not an Integer
			// throws ClassCastException.
			setTimeOut((Integer) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		if (featureID == 5) {
			setTimeOut(TIME_OUT_EDEFAULT);
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		if (featureID == 5)
			return timeOut != TIME_OUT_EDEFAULT;
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy prints only the superclass's form, without the time-out.
		if (eIsProxy())
			return super.toString();
		return super.toString() + " (timeOut: " + timeOut + ')'; //$NON-NLS-1$
	}
}
