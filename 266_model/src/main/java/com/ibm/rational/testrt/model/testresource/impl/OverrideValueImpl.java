/*
 * A small value object pairing a Boolean flag isOverrided (feature 0, default FALSE) with a
 * nullable string value (feature 1). The typed setters notify attached listeners, and the
 * reflective switch methods route IDs 0 and 1 to them, handing any other ID to EObjectImpl. Unlike
 * the usual identity semantics of model objects, equals and hashCode here compare content. Two
 * instances with the same flag and value are therefore interchangeable as keys in hash-based
 * collections.
 */
package com.ibm.rational.testrt.model.testresource.impl;

import com.ibm.rational.testrt.model.testresource.OverrideValue;
import com.ibm.rational.testrt.model.testresource.TestresourcePackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

public class OverrideValueImpl extends EObjectImpl implements OverrideValue {

	/**
	 * The default is FALSE, not null, which makes eIsSet for feature 0 true both for TRUE and for
	 * a stored null.
	 */
	protected static final Boolean	IS_OVERRIDED_EDEFAULT			= Boolean.FALSE;

	protected Boolean				isOverrided						= IS_OVERRIDED_EDEFAULT;

	protected static final String	VALUE_EDEFAULT					= null;

	protected String				value							= VALUE_EDEFAULT;

	protected OverrideValueImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return TestresourcePackage.Literals.OVERRIDE_VALUE;
	}

	public Boolean getIsOverrided() {
		return isOverrided;
	}

	/**
	 * null is stored as given and is not replaced by the default, so getIsOverrided can return
	 * null.
	 */
	public void setIsOverrided(Boolean newIsOverrided) {
		Boolean oldIsOverrided = isOverrided;
		isOverrided = newIsOverrided;
		if (eNotificationRequired()) eNotify(
			new ENotificationImpl(this, Notification.SET, 0, oldIsOverrided, isOverrided));
	}

	public String getValue() {
		return value;
	}

	public void setValue(String newValue) {
		String oldValue = value;
		value = newValue;
		if (eNotificationRequired()) eNotify(
			new ENotificationImpl(this, Notification.SET, 1, oldValue, value));
	}

	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getIsOverrided();
			case 1:
				return getValue();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				// A newValue that is not a Boolean fails at the cast; null passes through to the
				// setter.
				setIsOverrided((Boolean) newValue);
				return;
			case 1:
				setValue((String) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				// Unset restores FALSE, which differs from setting null: after eUnset(0),
				// eIsSet(0) is false, but after setIsOverrided(null) it is true.
				setIsOverrided(IS_OVERRIDED_EDEFAULT);
				return;
			case 1:
				setValue(VALUE_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				// Trace for null: FALSE.equals(null) is false, so the negation gives true and the
				// flag counts as set.
				return IS_OVERRIDED_EDEFAULT == null ? isOverrided != null : !IS_OVERRIDED_EDEFAULT.equals(isOverrided);
			case 1:
				return VALUE_EDEFAULT == null ? value != null : !VALUE_EDEFAULT.equals(value);
		}
		return super.eIsSet(featureID);
	}

	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (isOverrided: ");
		result.append(isOverrided);
		result.append(", value: ");
		result.append(value);
		result.append(')');
		return result.toString();
	}

	/**
	 * Matches any OverrideValue implementation by reading its getters, so the other object need
	 * not be an OverrideValueImpl. Objects of other types are never equal.
	 */
	public boolean equals(Object obj) {
		if (obj instanceof OverrideValue) {
			OverrideValue ov = (OverrideValue) obj;
			// && binds tighter than ||, so each test reads as "mine is null and theirs is not, or
			// mine is non-null and differs"; thus (FALSE, "3") equals (FALSE, "3") but not (null,
			// "3").
			if (isOverrided == null && (ov.getIsOverrided() != null) || isOverrided != null && !isOverrided.equals(ov.getIsOverrided())) return false;
			if (value == null && (ov.getValue() != null) || value != null && !value.equals(ov.getValue())) return false;
			return true;
		}
		return false;
	}

	/**
	 * Hash code consistent with equals, computed from isOverrided and value.
	 */
	public int hashCode() {
		// Null fields hash as 0, so (null, null) hashes to 31 * 0 + 0 = 0; the same two fields as
		// equals keep equal objects on equal hashes.
		int result = isOverrided == null ? 0 : isOverrided.hashCode();
		return 31 * result + (value == null ? 0 : value.hashCode());
	}
} //OverrideValueImpl
