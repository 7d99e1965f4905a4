package com.ibm.rational.test.lt.models.behavior.lttest.impl;

import com.ibm.rational.test.lt.models.behavior.lttest.LttestPackage;
import com.ibm.rational.test.lt.models.behavior.lttest.TestOptions;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>Test Options</b></em>'.
 * <p>
 * The following features are implemented:
 * <ul>
 * <li>{@link com.ibm.rational.test.lt.models.behavior.lttest.impl.TestOptionsImpl#getTestGenConfig <em>Test Gen Config</em>}</li>
 * </ul>
 * </p>
 * 
 */
public class TestOptionsImpl extends LTOptionsImpl implements TestOptions {
	/**
	 * The default value of the '{@link #getTestGenConfig() <em>Test Gen Config</em>}' attribute.
	 * @see #getTestGenConfig()
	 */
	protected static final String TEST_GEN_CONFIG_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getTestGenConfig() <em>Test Gen Config</em>}' attribute.
	 * @see #getTestGenConfig()
	 */
	protected String testGenConfig = TEST_GEN_CONFIG_EDEFAULT;

	protected TestOptionsImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return LttestPackage.Literals.TEST_OPTIONS;
	}

	public String getTestGenConfig() {
		return testGenConfig;
	}

	/**
	 * Listeners always get a SET notification with feature ID 5, even when the value is unchanged.
	 * The ID must match the cases in eGet, eSet, eUnset and eIsSet.
	 */
	public void setTestGenConfig(String newTestGenConfig) {
		String oldTestGenConfig = testGenConfig;
		testGenConfig = newTestGenConfig;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldTestGenConfig, testGenConfig));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 5:
			return getTestGenConfig();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 5:
			setTestGenConfig((String) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case 5:
			// Unsetting goes through the setter, so listeners see a SET back to null rather than
			// an UNSET.
			setTestGenConfig(TEST_GEN_CONFIG_EDEFAULT);
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 5:
			// The default is null, so any non-null value, including an empty string, counts as
			// set.
			return TEST_GEN_CONFIG_EDEFAULT == null ? testGenConfig != null : !TEST_GEN_CONFIG_EDEFAULT.equals(testGenConfig);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// For a proxy, only the inherited text is printed and testGenConfig is left out.
		if (eIsProxy())
			return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (testGenConfig: ");
		result.append(testGenConfig);
		result.append(')');
		return result.toString();
	}

} // TestOptionsImpl
