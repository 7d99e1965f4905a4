/*
 * Model object for one response time breakdown entry. It stores a single test URI string on top of
 * the inherited CBBlock state. The reflective eGet, eSet, eUnset and eIsSet methods route feature
 * ID 5 to that field and pass any other ID to the superclass. Setting the value notifies attached
 * listeners with the old and new strings.
 */
package com.ibm.rational.test.lt.models.ipot.options.impl;

import com.ibm.rational.test.common.models.behavior.impl.CBBlockImpl;
import com.ibm.rational.test.lt.models.ipot.options.OptionsPackage;
import com.ibm.rational.test.lt.models.ipot.options.ResponseTimeBreakdown;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class ResponseTimeBreakdownImpl extends CBBlockImpl implements ResponseTimeBreakdown {
	/**
	 * The default is null, so an unset breakdown has no test URI.
	 */
	protected static final String TEST_URI_EDEFAULT = null;
	protected String testURI = TEST_URI_EDEFAULT;
	
	protected ResponseTimeBreakdownImpl() {
		super();
	}
	protected EClass eStaticClass() {
		return OptionsPackage.Literals.RESPONSE_TIME_BREAKDOWN;
	}
	
	public String getTestURI() {
		return testURI;
	}
	
	/**
	 * The notification is built only when listeners require it, and carries feature ID 5 with the
	 * previous and new values.
	 */
	public void setTestURI(String newTestURI) {
		String oldTestURI = testURI;
		testURI = newTestURI;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldTestURI, testURI));
	}
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 5:
				return getTestURI();
		}
		return super.eGet(featureID, resolve, coreType);
	}
	/**
	 * Any non-String value passed for ID 5 fails on the cast.
	 */
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 5:
				setTestURI((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}
	/**
	 * Unsetting goes through setTestURI, so listeners also see the change back to null.
	 */
	public void eUnset(int featureID) {
		switch (featureID) {
			case 5:
				setTestURI(TEST_URI_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}
	/**
	 * With a null default, the feature counts as set exactly when testURI is non-null. For
	 * example, after eUnset(5) this returns false.
	 */
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 5:
				return TEST_URI_EDEFAULT == null ? testURI != null : !TEST_URI_EDEFAULT.equals(testURI);
		}
		return super.eIsSet(featureID);
	}
	public String toString() {
		// A proxy falls back to the inherited text. Otherwise " (testURI: …)" is appended,
		// printing "null" when no URI is set.
		if (eIsProxy()) return super.toString();
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (testURI: ");
		result.append(testURI);
		result.append(')');
		return result.toString();
	}
}
