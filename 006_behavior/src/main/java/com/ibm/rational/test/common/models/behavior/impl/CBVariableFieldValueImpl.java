/*
 * Model object for one named field value of a variable. The field name and a value of any type are
 * kept in two fields of their own. The reflective overrides map each of the two features to its
 * getter or setter and leave every other feature to the block superclass. Both setters notify
 * listeners with the old and new value, and unsetting goes back to null through those setters.
 */
package com.ibm.rational.test.common.models.behavior.impl;

import com.ibm.rational.test.common.models.behavior.*;
import com.ibm.rational.test.common.models.behavior.BehaviorPackage;
import com.ibm.rational.test.common.models.behavior.CBVariableFieldValue;
import java.util.Collection;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.InternalEList;

public class CBVariableFieldValueImpl extends CBBlockImpl implements CBVariableFieldValue {
	protected static final String FIELD_NAME_EDEFAULT = null;
	protected String fieldName = FIELD_NAME_EDEFAULT;
	protected static final Object FIELD_VALUE_EDEFAULT = null;
	/**
	 * Typed as Object, so the value may be of any type and is stored as given.
	 */
	protected Object fieldValue = FIELD_VALUE_EDEFAULT;

	public CBVariableFieldValueImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return BehaviorPackage.Literals.CB_VARIABLE_FIELD_VALUE;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String newValue) {
		String old = fieldName;
		fieldName = newValue;
		// The notification is built only when some adapter listens, and it is sent on every set,
		// whether the value changed or not.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, BehaviorPackage.Literals.CB_VARIABLE_FIELD_VALUE__FIELD_NAME, old, fieldName));
	}

	public Object getFieldValue() {
		return fieldValue;
	}

	public void setFieldValue(Object newValue) {
		Object old = fieldValue;
		fieldValue = newValue;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, BehaviorPackage.Literals.CB_VARIABLE_FIELD_VALUE__FIELD_VALUE, old, fieldValue));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		EStructuralFeature f = eClass().getEStructuralFeature(featureID);
		if (f == BehaviorPackage.Literals.CB_VARIABLE_FIELD_VALUE__FIELD_NAME)
			return getFieldName();
		if (f == BehaviorPackage.Literals.CB_VARIABLE_FIELD_VALUE__FIELD_VALUE)
			return getFieldValue();
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		EStructuralFeature f = eClass().getEStructuralFeature(featureID);
		if (f == BehaviorPackage.Literals.CB_VARIABLE_FIELD_VALUE__FIELD_NAME) {
			// The name must be a String or the cast fails; the value below is stored without a
			// cast.
			setFieldName((String) newValue);
			return;
		}
		if (f == BehaviorPackage.Literals.CB_VARIABLE_FIELD_VALUE__FIELD_VALUE) {
			setFieldValue(newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		EStructuralFeature f = eClass().getEStructuralFeature(featureID);
		if (f == BehaviorPackage.Literals.CB_VARIABLE_FIELD_VALUE__FIELD_NAME) {
			// Unsetting reverts to null through the setter, so a listener sees a set from the old
			// value to null.
			setFieldName(FIELD_NAME_EDEFAULT);
			return;
		}
		if (f == BehaviorPackage.Literals.CB_VARIABLE_FIELD_VALUE__FIELD_VALUE) {
			setFieldValue(FIELD_VALUE_EDEFAULT);
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		// Both defaults are null, so each feature counts as set exactly when its field is
		// non-null.
		EStructuralFeature f = eClass().getEStructuralFeature(featureID);
		if (f == BehaviorPackage.Literals.CB_VARIABLE_FIELD_VALUE__FIELD_NAME)
			return FIELD_NAME_EDEFAULT == null ? fieldName != null : !FIELD_NAME_EDEFAULT.equals(fieldName);
		if (f == BehaviorPackage.Literals.CB_VARIABLE_FIELD_VALUE__FIELD_VALUE)
			return FIELD_VALUE_EDEFAULT == null ? fieldValue != null : !FIELD_VALUE_EDEFAULT.equals(fieldValue);
		return super.eIsSet(featureID);
	}
}
