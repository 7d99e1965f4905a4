/*
 * Field value holding one string field identifier, with a notifying setter. Reflective access maps
 * that feature and leaves other features, including those of ToFieldValueImpl and the inherited
 * id, to the superclasses.
 */
package com.ibm.rational.testrt.model.dictionary.value.impl;

import com.ibm.rational.testrt.model.dictionary.value.OneFieldValue;
import com.ibm.rational.testrt.model.dictionary.value.ValuePackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class OneFieldValueImpl extends ToFieldValueImpl implements OneFieldValue {

	/**
	 * Null until set; there is no default, and nothing here checks the form of the string.
	 */
	protected String fieldID;

	protected OneFieldValueImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ValuePackage.Literals.ONE_FIELD_VALUE;
	}

	public String getFieldID() {
		return fieldID;
	}

	public void setFieldID(String newFieldID) {
		String oldFieldID = fieldID;
		fieldID = newFieldID;
		// The notification fires even when the same identifier is set again, since values are not
		// compared.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ValuePackage.ONE_FIELD_VALUE__FIELD_ID, oldFieldID, fieldID));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case ValuePackage.ONE_FIELD_VALUE__FIELD_ID:
				return getFieldID();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case ValuePackage.ONE_FIELD_VALUE__FIELD_ID:
				setFieldID((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case ValuePackage.ONE_FIELD_VALUE__FIELD_ID:
				// Unset means null, so a later eIsSet reports false.
				setFieldID((String)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case ValuePackage.ONE_FIELD_VALUE__FIELD_ID:
				// An empty identifier string still counts as set.
				return fieldID != null;
		}
		return super.eIsSet(featureID);
	}
}
