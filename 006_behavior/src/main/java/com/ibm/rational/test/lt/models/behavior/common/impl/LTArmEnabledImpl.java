package com.ibm.rational.test.lt.models.behavior.common.impl;

import com.ibm.rational.test.lt.models.behavior.common.CommonPackage;
import com.ibm.rational.test.lt.models.behavior.common.LTArmEnabled;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>LT Arm Enabled</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.common.impl.LTArmEnabledImpl#isArmEnabled <em>Arm Enabled</em>}</li>
 * </ul>
 * </p>
 *
 */
public abstract class LTArmEnabledImpl extends EObjectImpl implements LTArmEnabled {
	/**
	 * The default value of the '{@link #isArmEnabled() <em>Arm Enabled</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isArmEnabled()
	 */
	protected static final boolean ARM_ENABLED_EDEFAULT = false;

	/**
	 * The flag representing the value of the '{@link #isArmEnabled() <em>Arm Enabled</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isArmEnabled()
	 */
	protected boolean armEnabled = ARM_ENABLED_EDEFAULT;

	protected LTArmEnabledImpl() {
		super();
	}

	/**
	 * eClass() comes back here unless a dynamic class was set, so feature IDs below are relative
	 * to LTArmEnabled.
	 */
	protected EClass eStaticClass() {
		return CommonPackage.eINSTANCE.getLTArmEnabled();
	}

	public boolean isArmEnabled() {
		return armEnabled;
	}

	/**
	 * Notifies listeners even when the new value equals the old one.
	 */
	public void setArmEnabled(boolean newArmEnabled) {
		boolean oldArmEnabled = armEnabled;
		armEnabled = newArmEnabled;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldArmEnabled, armEnabled));
	}

	public LTArmEnabled getArmEnabledAncestor() {
		// TODO: implement this method to return the 'Arm Enabled Ancestor' reference
		// -> specify the appropriate EMF EReference in getArmEnabledAncestor() and use 'get' to retrieve its value
		throw new UnsupportedOperationException();
	}

	public boolean containsArmEnabled() {
		// TODO: implement this method to return the 'Contains Arm Enabled' attribute
		// -> specify the appropriate attribute ID in containsArmEnabled() and use eIsSet() to retrieve its value
		throw new UnsupportedOperationException();
	}

	/**
	 * Feature ID 0 is armEnabled. Anything else goes to the dynamic feature handling of the base
	 * class.
	 */
	public Object eGet(EStructuralFeature eFeature, boolean resolve) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				return isArmEnabled() ? Boolean.TRUE : Boolean.FALSE;
		}
		return eDynamicGet(eFeature, resolve);
	}

	public void eSet(EStructuralFeature eFeature, Object newValue) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				// newValue must be a Boolean; the cast and unboxing reject anything else.
				setArmEnabled(((Boolean)newValue).booleanValue());
				return;
		}
		eDynamicSet(eFeature, newValue);
	}

	public void eUnset(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				setArmEnabled(ARM_ENABLED_EDEFAULT);
				return;
		}
		eDynamicUnset(eFeature);
	}

	/**
	 * The default is false, so this reports set only while armEnabled is true.
	 * setArmEnabled(false) reads as unset.
	 */
	public boolean eIsSet(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				return armEnabled != ARM_ENABLED_EDEFAULT;
		}
		return eDynamicIsSet(eFeature);
	}

	public String toString() {
		// A proxy has not loaded its attributes, so only the base form is printed.
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (armEnabled: ");
		result.append(armEnabled);
		result.append(')');
		return result.toString();
	}

} // LTArmEnabledImpl
