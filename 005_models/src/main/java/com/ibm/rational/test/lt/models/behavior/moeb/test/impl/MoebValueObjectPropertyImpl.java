/*
 * Adds a single string attribute, a property ID, to CBValueImpl's value object. It is stored in
 * one field under feature ID 5 and is reachable both through its getter and setter and through the
 * reflective eGet, eSet, eUnset and eIsSet calls. Any other ID is passed to CBValueImpl.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.test.impl;

import com.ibm.rational.test.common.models.behavior.value.impl.CBValueImpl;
import com.ibm.rational.test.lt.models.behavior.moeb.test.MoebValueObjectProperty;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>Moeb Value Object Property</b></em>'.
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.test.impl.MoebValueObjectPropertyImpl#getPropertyID <em>Property ID</em>}</li>
 * </ul>
 * </p>
 */
public class MoebValueObjectPropertyImpl extends CBValueImpl implements MoebValueObjectProperty {
	/**
	 * The default value of the '{@link #getPropertyID() <em>Property ID</em>}' attribute.
	 * @see #getPropertyID()
	 */
	protected static final String PROPERTY_ID_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getPropertyID() <em>Property ID</em>}' attribute.
	 * @see #getPropertyID()
	 */
	protected String propertyID = PROPERTY_ID_EDEFAULT;

	@Override
	protected EClass eStaticClass() {
		return TestPackage.Literals.MOEB_VALUE_OBJECT_PROPERTY;
	}

	public String getPropertyID() {
		return propertyID;
	}

	public void setPropertyID(String newPropertyID) {
		String oldPropertyID = propertyID;
		propertyID = newPropertyID;
		// A SET notification under ID 5, carrying the old and new value, is built only when
		// someone is listening.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldPropertyID, propertyID));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 5:
				return getPropertyID();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 5:
				setPropertyID((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 5:
				// Unset means back to null, the default, through the setter so listeners are told.
				setPropertyID(PROPERTY_ID_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 5:
				// With a null default this reduces to propertyID != null, so an empty string still
				// counts as set.
				return PROPERTY_ID_EDEFAULT == null ? propertyID != null : !PROPERTY_ID_EDEFAULT.equals(propertyID);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		// For example, a property ID of button1 gives the superclass text followed by "
		// (propertyID: button1)".
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (propertyID: ");
		result.append(propertyID);
		result.append(')');
		return result.toString();
	}

} //MoebValueObjectPropertyImpl
