/*
 * Holds a test's ARM-enabled flag and charset as an EMF model block, and its setters fire SET
 * notifications under feature ids 0 and 1. The reflective eGet, eSet, eUnset and eIsSet switches
 * send those same ids to the typed accessors. The two feature-id mapping methods link id 0 to
 * feature 0 of the LTArmEnabled interface, so feature lookups made through that interface reach
 * armEnabled. The ARM queries ignore this object's fields: the ancestor lookup returns null, and
 * the contains check hands the enclosing test to a utility.
 */
package com.ibm.rational.test.lt.models.behavior.lttest.impl;

import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.lt.models.behavior.common.LTArmEnabled;
import com.ibm.rational.test.lt.models.behavior.common.impl.LTBlockImpl;
import com.ibm.rational.test.lt.models.behavior.lttest.LTProperties;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestPackage;
import com.ibm.rational.test.lt.models.behavior.lttest.util.LTTestUtil;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>LT Properties</b></em>'.
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.lttest.impl.LTPropertiesImpl#isArmEnabled <em>Arm Enabled</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.lttest.impl.LTPropertiesImpl#getCharset <em>Charset</em>}</li>
 * </ul>
 * </p>
 */
public class LTPropertiesImpl extends LTBlockImpl implements LTProperties {
	/**
	 * The default value of the '{@link #isArmEnabled() <em>Arm Enabled</em>}' attribute.
	 * @see #isArmEnabled()
	 */
	protected static final boolean ARM_ENABLED_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isArmEnabled() <em>Arm Enabled</em>}' attribute.
	 * @see #isArmEnabled()
	 */
	protected boolean armEnabled = ARM_ENABLED_EDEFAULT;

	/**
	 * The default value of the '{@link #getCharset() <em>Charset</em>}' attribute.
	 * @see #getCharset()
	 */
	protected static final String CHARSET_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getCharset() <em>Charset</em>}' attribute.
	 * @see #getCharset()
	 */
	protected String charset = CHARSET_EDEFAULT;

	protected LTPropertiesImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return LttestPackage.eINSTANCE.getLTProperties();
	}

	public boolean isArmEnabled() {
		return armEnabled;
	}

	/**
	 * The old value is kept before assignment so the notification carries both values. The
	 * notification is built only when eNotificationRequired reports listeners. Id 0 must stay in
	 * step with case 0 of the reflective switches.
	 */
	public void setArmEnabled(boolean newArmEnabled) {
		boolean oldArmEnabled = armEnabled;
		armEnabled = newArmEnabled;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldArmEnabled, armEnabled));
	}

	public String getCharset() {
		return charset;
	}

	/**
	 * Null is the default, so passing null returns the charset to its unset state as eIsSet sees
	 * it.
	 */
	public void setCharset(String newCharset) {
		String oldCharset = charset;
		charset = newCharset;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldCharset, charset));
	}

	//-----------------------------------
	// ARM Interface Implementation
	//-----------------------------------
	public LTArmEnabled getArmEnabledAncestor() {
		// Always null, so a caller that looks for an ARM-enabled ancestor gets none from this
		// object.
		return null;
	}

	public boolean containsArmEnabled() {
		// The answer covers the whole test found through BehaviorUtil.getTest(this), not only this
		// block's contents; LTTestUtil decides it.
		return LTTestUtil.containsArmEnabled(BehaviorUtil.getTest(this));
	}

	//-----------------------------------
	// - [END] -
	//-----------------------------------
	
	public Object eGet(EStructuralFeature eFeature, boolean resolve) {
		// eDerivedStructuralFeatureID turns the feature into a local id; ids other than 0 and 1
		// fall through to the dynamic lookup.
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				return isArmEnabled() ? Boolean.TRUE : Boolean.FALSE;
			case 1:
				return getCharset();
		}
		return eDynamicGet(eFeature, resolve);
	}

	public void eSet(EStructuralFeature eFeature, Object newValue) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				// The value is cast and unboxed, so a null or non-Boolean argument throws before
				// the setter runs.
				setArmEnabled(((Boolean)newValue).booleanValue());
				return;
			case 1:
				setCharset((String)newValue);
				return;
		}
		eDynamicSet(eFeature, newValue);
	}

	public void eUnset(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				// Unset goes through the setters rather than the fields, so listeners are still
				// notified of the reset.
				setArmEnabled(ARM_ENABLED_EDEFAULT);
				return;
			case 1:
				setCharset(CHARSET_EDEFAULT);
				return;
		}
		eDynamicUnset(eFeature);
	}

	public boolean eIsSet(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				return armEnabled != ARM_ENABLED_EDEFAULT;
			case 1:
				// Because the default is null, the first branch is the one used: any non-null
				// charset counts as set.
				return CHARSET_EDEFAULT == null ? charset != null : !CHARSET_EDEFAULT.equals(charset);
		}
		return eDynamicIsSet(eFeature);
	}

	/**
	 * Maps the arm-enabled feature of this class to its id in LTArmEnabled.
	 */
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class baseClass) {
		// The LTArmEnabled class is resolved on first use, cached in armEnabledClass and compared
		// by identity. Local id 0 maps to that interface's id 0, and any other id yields -1, which
		// marks it as outside the interface. Other base classes are left to the superclass.
		if (baseClass == (armEnabledClass != null ? armEnabledClass : (armEnabledClass = classForName("com.ibm.rational.test.lt.models.behavior.common.LTArmEnabled")))) {
			switch (derivedFeatureID) {
				case 0: return 0;
				default: return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	/**
	 * Maps the LTArmEnabled feature id to the arm-enabled feature of this class.
	 */
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class baseClass) {
		// This is the reverse of eBaseStructuralFeatureID: interface id 0 comes back as local id
		// 0, and other ids give -1.
		if (baseClass == (armEnabledClass != null ? armEnabledClass : (armEnabledClass = classForName("com.ibm.rational.test.lt.models.behavior.common.LTArmEnabled")))) {
			switch (baseFeatureID) {
				case 0: return 0;
				default: return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}

	public String toString() {
		// A proxy prints only the superclass text, without its attribute values.
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (armEnabled: ");
		result.append(armEnabled);
		result.append(", charset: ");
		result.append(charset);
		result.append(')');
		return result.toString();
	}

	
	

	//-----------------------------------
	// classes' definition
	//-----------------------------------
	static Class armEnabledClass;
	
	/**
	 * A ClassNotFoundException is rethrown as NoClassDefFoundError, an unchecked Error, so a
	 * missing model class fails on the first lazy lookup.
	 */
	static Class classForName(String className){
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
} //LTPropertiesImpl
