/*
 * Holds two strings, an identifier parameterId and a value. Each setter stores the new string and
 * sends a SET notification when listeners exist. The reflective eGet, eSet, eUnset and eIsSet
 * route the two feature IDs to those accessors and hand any other ID to EObjectWithIDImpl.
 */
package com.ibm.rational.testrt.model.testsuite.impl;

import com.ibm.rational.testrt.model.EObjectWithID;
import com.ibm.rational.testrt.model.impl.EObjectWithIDImpl;
import com.ibm.rational.testrt.model.testsuite.InstanciationParameter;
import com.ibm.rational.testrt.model.testsuite.TestsuitePackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class InstanciationParameterImpl extends EObjectWithIDImpl implements InstanciationParameter {

	/**
	 * Null means unset; an empty string counts as set in eIsSet.
	 */
	protected String value;

	/**
	 * Kept as a plain string; nothing here checks that it is unique or refers to anything.
	 */
	protected String parameterId;

	protected InstanciationParameterImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return TestsuitePackage.Literals.INSTANCIATION_PARAMETER;
	}

	public String getParameterId() {
		return parameterId;
	}

	/**
	 * Notifies even when the new identifier equals the old one, provided listeners are attached.
	 */
	public void setParameterId(String newParameterId) {
		String oldParameterId = parameterId;
		parameterId = newParameterId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, TestsuitePackage.INSTANCIATION_PARAMETER__PARAMETER_ID, oldParameterId, parameterId));
	}

	public String getValue() {
		return value;
	}

	public void setValue(String newValue) {
		String oldValue = value;
		value = newValue;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, TestsuitePackage.INSTANCIATION_PARAMETER__VALUE, oldValue, value));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case TestsuitePackage.INSTANCIATION_PARAMETER__VALUE:
				return getValue();
			case TestsuitePackage.INSTANCIATION_PARAMETER__PARAMETER_ID:
				return getParameterId();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case TestsuitePackage.INSTANCIATION_PARAMETER__VALUE:
				setValue((String)newValue);
				return;
			case TestsuitePackage.INSTANCIATION_PARAMETER__PARAMETER_ID:
				setParameterId((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case TestsuitePackage.INSTANCIATION_PARAMETER__VALUE:
				// Unset stores null for either string, which is the only state eIsSet treats as
				// not set.
				setValue((String)null);
				return;
			case TestsuitePackage.INSTANCIATION_PARAMETER__PARAMETER_ID:
				setParameterId((String)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case TestsuitePackage.INSTANCIATION_PARAMETER__VALUE:
				return value != null;
			case TestsuitePackage.INSTANCIATION_PARAMETER__PARAMETER_ID:
				return parameterId != null;
		}
		return super.eIsSet(featureID);
	}
}
