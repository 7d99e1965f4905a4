/*
 * Model object for a transaction block. It keeps its character set in a field of its own and
 * reaches every other feature (the requirement flags, child elements and substituters) through the
 * reflective eGet and eSet of its superclasses. The four reflective overrides look up the feature
 * by ID in the object's class, handle only the charset and pass every other ID to the superclass.
 * The charset therefore has one storage place, whether it is set directly or reflectively.
 */
package com.ibm.rational.test.common.models.behavior.impl;

import com.ibm.rational.test.common.models.behavior.*;
import com.ibm.rational.test.common.models.behavior.BehaviorPackage;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBTransaction;
import com.ibm.rational.test.common.models.behavior.cbdata.CbdataPackage;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.requirements.RequirementsPackage;
import java.util.Collection;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.InternalEList;

public class CBTransactionImpl extends CBBlockImpl implements CBTransaction {
	/**
	 * A null default means the charset counts as unset until a non-null value is stored.
	 */
	protected static final String CHARSET_EDEFAULT = null;
	protected String charset = CHARSET_EDEFAULT;

	public CBTransactionImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return BehaviorPackage.Literals.CB_TRANSACTION;
	}

	public boolean isArmEnabled() {
		return (Boolean) eGet(RequirementsPackage.Literals.CB_ARM_ENABLED__ARM_ENABLED, true);
	}

	public void setArmEnabled(boolean newValue) {
		eSet(RequirementsPackage.Literals.CB_ARM_ENABLED__ARM_ENABLED, newValue);
	}

	public boolean isAnyChildEnabled() {
		return (Boolean) eGet(RequirementsPackage.Literals.CB_ARM_ENABLED__ANY_CHILD_ENABLED, true);
	}

	public void setAnyChildEnabled(boolean newValue) {
		eSet(RequirementsPackage.Literals.CB_ARM_ENABLED__ANY_CHILD_ENABLED, newValue);
	}

	@SuppressWarnings("unchecked")
	public EList<CBActionElement> getElements() {
		return (EList<CBActionElement>) eGet(BehaviorPackage.Literals.CB_ELEMENT_HOST__ELEMENTS, true);
	}

	@SuppressWarnings("unchecked")
	public EList<Substituter> getSubstituters() {
		return (EList<Substituter>) eGet(CbdataPackage.Literals.SUBSTITUTER_HOST__SUBSTITUTERS, true);
	}

	public String getCharset() {
		return charset;
	}

	/**
	 * When anyone listens, every call sends a notification with the old and new value, even when
	 * the value does not change.
	 */
	public void setCharset(String newValue) {
		String old = charset;
		charset = newValue;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, BehaviorPackage.Literals.CB_TRANSACTION__CHARSET, old, charset));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		// The feature is found by comparing the looked-up feature object with the package literal,
		// so the check holds whatever ID the feature has in a subclass.
		EStructuralFeature f = eClass().getEStructuralFeature(featureID);
		if (f == BehaviorPackage.Literals.CB_TRANSACTION__CHARSET)
			return getCharset();
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		EStructuralFeature f = eClass().getEStructuralFeature(featureID);
		if (f == BehaviorPackage.Literals.CB_TRANSACTION__CHARSET) {
			setCharset((String) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		EStructuralFeature f = eClass().getEStructuralFeature(featureID);
		if (f == BehaviorPackage.Literals.CB_TRANSACTION__CHARSET) {
			// Unsetting goes through the setter, so listeners also hear of it.
			setCharset(CHARSET_EDEFAULT);
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		EStructuralFeature f = eClass().getEStructuralFeature(featureID);
		// With the null default this reduces to charset != null.
		if (f == BehaviorPackage.Literals.CB_TRANSACTION__CHARSET)
			return CHARSET_EDEFAULT == null ? charset != null : !CHARSET_EDEFAULT.equals(charset);
		return super.eIsSet(featureID);
	}
}
