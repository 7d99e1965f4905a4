/*
 * Extends CBBlockImpl with one string attribute, a test path, kept in a field under feature ID 5.
 * The path is reachable both by getter and setter and reflectively, and other IDs are passed to
 * CBBlockImpl.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.test.impl;

import com.ibm.rational.test.common.models.behavior.impl.CBBlockImpl;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ReferredJavascripts;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>Referred Javascripts</b></em>'.
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.test.impl.ReferredJavascriptsImpl#getTestPath <em>Test Path</em>}</li>
 * </ul>
 * </p>
 */
public class ReferredJavascriptsImpl extends CBBlockImpl implements ReferredJavascripts {
	/**
	 * The default value of the '{@link #getTestPath() <em>Test Path</em>}' attribute.
	 * @see #getTestPath()
	 */
	protected static final String TEST_PATH_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getTestPath() <em>Test Path</em>}' attribute.
	 * @see #getTestPath()
	 */
	protected String testPath = TEST_PATH_EDEFAULT;

	@Override
	protected EClass eStaticClass() {
		return TestPackage.Literals.REFERRED_JAVASCRIPTS;
	}

	public String getTestPath() {
		return testPath;
	}

	public void setTestPath(String newTestPath) {
		String oldTestPath = testPath;
		testPath = newTestPath;
		// Listeners, if any, get a SET notification under ID 5 with the previous and the new path.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldTestPath, testPath));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 5:
				return getTestPath();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 5:
				// newValue must be a String or null, and null restores the default.
				setTestPath((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 5:
				setTestPath(TEST_PATH_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 5:
				// The path counts as set whenever it is non-null, including an empty string.
				return TEST_PATH_EDEFAULT == null ? testPath != null : !TEST_PATH_EDEFAULT.equals(testPath);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		// The non-proxy form appends the path, for example " (testPath: null)" when it is unset.
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (testPath: ");
		result.append(testPath);
		result.append(')');
		return result.toString();
	}

} //ReferredJavascriptsImpl
