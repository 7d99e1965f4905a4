package com.ibm.rational.test.lt.models.behavior.lttest.impl;

import com.ibm.rational.test.lt.models.behavior.common.impl.LTBlockImpl;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestPackage;
import com.ibm.rational.test.lt.models.behavior.lttest.VerificationPoint;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Verification Point</b></em>'.
 * <!-- end-user-doc -->
 */
public abstract class VerificationPointImpl extends LTBlockImpl implements VerificationPoint {
	/**
	 * <!-- begin-user-doc -->
	 * Creates an instance of <b>Verification Point</b>
	 * <!-- end-user-doc -->
	 */
	protected VerificationPointImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return LttestPackage.eINSTANCE.getVerificationPoint();
	}

	/**
	 * The default value of the '{@link #isEnabled() <em>Enabled</em>}' attribute
	 * @see #isEnabled()
	 */
	protected static final boolean ENABLED_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isEnabled() <em>Enabled</em>}' attribute
	 * @see #isEnabled()
	 */
	protected boolean enabled = ENABLED_EDEFAULT;

	/**
	 * Returns the value of the '<em><b>Enabled</b></em>' attribute.
	 * The default value is <code>"false"</code>.
	 * @return the value of the '<em>Enabled</em>' attribute.
	 * @see #setEnabled(boolean)
	 */
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.lttest.VerificationPoint#isEnabled <em>Enabled</em>}' attribute.
	 * @param newEnabled the new value of the '<em>Enabled</em>' attribute.
	 * @see #isEnabled()
	 */
	public void setEnabled(boolean newEnabled) {
		boolean oldEnabled = enabled;
		enabled = newEnabled;
		// The notification fires even when the value does not change, for example true to true.
		// Its ID must match the case in the reflective methods below.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, LttestPackage.VERIFICATION_POINT__ENABLED, oldEnabled, enabled));
	}

	public Object eGet(EStructuralFeature eFeature, boolean resolve) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case LttestPackage.VERIFICATION_POINT__ENABLED:
				// Returns the shared Boolean constants instead of allocating a new wrapper.
				return isEnabled() ? Boolean.TRUE : Boolean.FALSE;
		}
		return eDynamicGet(eFeature, resolve);
	}

	public void eSet(EStructuralFeature eFeature, Object newValue) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case LttestPackage.VERIFICATION_POINT__ENABLED:
				// newValue must be a non-null Boolean. Null throws NullPointerException, and other
				// types throw ClassCastException.
				setEnabled(((Boolean)newValue).booleanValue());
				return;
		}
		eDynamicSet(eFeature, newValue);
	}

	public void eUnset(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case LttestPackage.VERIFICATION_POINT__ENABLED:
				// Because the default is false, unset disables the check and notifies listeners.
				setEnabled(ENABLED_EDEFAULT);
				return;
		}
		eDynamicUnset(eFeature);
	}

	public boolean eIsSet(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case LttestPackage.VERIFICATION_POINT__ENABLED:
				// Reads as set exactly when enabled is true, since false is the default.
				return enabled != ENABLED_EDEFAULT;
		}
		return eDynamicIsSet(eFeature);
	}

	public String toString() {
		// A proxy prints only the inherited form, without enabled.
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (enabled: ");
		result.append(enabled);
		result.append(')');
		return result.toString();
	}

} // VerificationPointImpl
