package com.ibm.rational.test.lt.models.behavior.lttest.impl;

import com.ibm.rational.test.common.models.behavior.requirements.CBArmEnabled;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.lt.models.behavior.common.LTArmEnabled;
import com.ibm.rational.test.lt.models.behavior.common.impl.LTBlockImpl;
import com.ibm.rational.test.lt.models.behavior.lttest.LTProperties;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestPackage;
import com.ibm.rational.test.lt.models.behavior.lttest.util.LTTestUtil;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>LT Properties</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 * <li>{@link LTPropertiesImpl#isArmEnabled <em>Arm Enabled</em>}</li>
 * <li>{@link LTPropertiesImpl#isAnyChildEnabled <em>Any Child Enabled</em>}</li>
 * <li>{@link LTPropertiesImpl#getCharset <em>Charset</em>}</li>
 * </ul>
 */
public class LTPropertiesImpl extends LTBlockImpl implements LTProperties {
	/**
	 * The default value of the '{@link #isArmEnabled() <em>Arm Enabled</em>}' attribute.
	 * 
	 * @see #isArmEnabled()
	 */
	protected static final boolean ARM_ENABLED_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isArmEnabled() <em>Arm Enabled</em>}' attribute.
	 * 
	 * @see #isArmEnabled()
	 */
	protected boolean armEnabled = ARM_ENABLED_EDEFAULT;

	/**
	 * The default value of the '{@link #isAnyChildEnabled() <em>Any Child Enabled</em>}' attribute.
	 * 
	 * @see #isAnyChildEnabled()
	 */
	protected static final boolean ANY_CHILD_ENABLED_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isAnyChildEnabled() <em>Any Child Enabled</em>}' attribute.
	 * 
	 * @see #isAnyChildEnabled()
	 */
	protected boolean anyChildEnabled = ANY_CHILD_ENABLED_EDEFAULT;

	/**
	 * The default value of the '{@link #getCharset() <em>Charset</em>}' attribute.
	 * 
	 * @see #getCharset()
	 */
	protected static final String CHARSET_EDEFAULT = ""; //$NON-NLS-1$

	/**
	 * The cached value of the '{@link #getCharset() <em>Charset</em>}' attribute.
	 * 
	 * @see #getCharset()
	 */
	protected String charset = CHARSET_EDEFAULT;

	protected LTPropertiesImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return LttestPackage.Literals.LT_PROPERTIES;
	}

	public boolean isArmEnabled() {
		return armEnabled;
	}

	/**
	 * Notifies with feature ID 5 even when the new value equals the old one. The IDs 5, 6 and 7
	 * must match those used in eGet, eSet, eUnset and eIsSet.
	 */
	public void setArmEnabled(boolean newArmEnabled) {
		boolean oldArmEnabled = armEnabled;
		armEnabled = newArmEnabled;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5,
					oldArmEnabled, armEnabled));
	}

	public boolean isAnyChildEnabled() {
		return anyChildEnabled;
	}

	public void setAnyChildEnabled(boolean newAnyChildEnabled) {
		boolean oldAnyChildEnabled = anyChildEnabled;
		anyChildEnabled = newAnyChildEnabled;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					6, oldAnyChildEnabled, anyChildEnabled));
	}

	public String getCharset() {
		return charset;
	}

	public void setCharset(String newCharset) {
		String oldCharset = charset;
		charset = newCharset;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 7, oldCharset,
					charset));
	}

	/**
	 * This element always reports no arm-enabled ancestor.
	 */
	@Override
	public LTArmEnabled getArmEnabledAncestor() {
		return null;
	}

	/**
	 * Looks at the whole containing test, not only this block's children.
	 */
	@Override
	public boolean containsArmEnabled() {
		return LTTestUtil.containsArmEnabled(BehaviorUtil.getTest(this));
	}

	/**
	 * Booleans are returned boxed. Other IDs fall through to LTBlockImpl.
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 5:
			return isArmEnabled();
		case 6:
			return isAnyChildEnabled();
		case 7:
			return getCharset();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * newValue must be a Boolean for 5 and 6, since null fails on unboxing.
	 */
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 5:
			setArmEnabled((Boolean) newValue);
			return;
		case 6:
			setAnyChildEnabled((Boolean) newValue);
			return;
		case 7:
			setCharset((String) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Restores the defaults through the setters, so listeners are notified.
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case 5:
			setArmEnabled(ARM_ENABLED_EDEFAULT);
			return;
		case 6:
			setAnyChildEnabled(ANY_CHILD_ENABLED_EDEFAULT);
			return;
		case 7:
			setCharset(CHARSET_EDEFAULT);
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 5:
			return armEnabled != ARM_ENABLED_EDEFAULT;
		case 6:
			return anyChildEnabled != ANY_CHILD_ENABLED_EDEFAULT;
		case 7:
			// Charset counts as set whenever it differs from the default, including when it is
			// null.
			return CHARSET_EDEFAULT == null ? charset != null : !CHARSET_EDEFAULT.equals(charset);
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Returns the base structural feature id, i.e. the feature identifier in
	 * the super class, corresponding to the given directly derived feature identifier; returns
	 * -1 if the given feature does not exist as a directly derived feature.
	 */
	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
		// Arm Enabled and Any Child Enabled are features 0 and 1 of CBArmEnabled, and charset has
		// no counterpart there. This mapping must stay the inverse of eDerivedStructuralFeatureID.
		if (baseClass == CBArmEnabled.class) {
			switch (derivedFeatureID) {
			case 5:
				return 0;
			case 6:
				return 1;
			default:
				return -1;
			}
		}
		// LTArmEnabled adds no features of its own, so no ID maps to it.
		if (baseClass == LTArmEnabled.class) {
			switch (derivedFeatureID) {
			default:
				return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	/**
	 * Returns the derived feature id, i.e. the feature id in the derived
	 * class, corresponding to the given super feature identifier; returns
	 * -1 if the given feature does not exist as a super feature.
	 */
	@Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass) {
		// This is the inverse of eBaseStructuralFeatureID: 0 maps to 5, and 1 maps to 6.
		if (baseClass == CBArmEnabled.class) {
			switch (baseFeatureID) {
			case 0:
				return 5;
			case 1:
				return 6;
			default:
				return -1;
			}
		}
		if (baseClass == LTArmEnabled.class) {
			switch (baseFeatureID) {
			default:
				return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}

	@Override
	public String toString() {
		// A proxy reports only the superclass text, without attribute values.
		if (eIsProxy()) {
			return super.toString();
		}

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (armEnabled: "); //$NON-NLS-1$
		result.append(armEnabled);
		result.append(", anyChildEnabled: "); //$NON-NLS-1$
		result.append(anyChildEnabled);
		result.append(", charset: "); //$NON-NLS-1$
		result.append(charset);
		result.append(')');
		return result.toString();
	}
} // LTPropertiesImpl
