/*
 * Adds to the type model one optional Symbol, redefineSymbol, that this object holds through EMF
 * container links. setRedefineSymbol detaches the old symbol and attaches the new one via
 * eInverseRemove/eInverseAdd. basicSetRedefineSymbol then stores the value and appends its SET
 * notification to the same chain, which is dispatched once at the end. The reflective methods
 * route this feature id to these methods and pass other ids to TypeImpl.
 */
package com.ibm.rational.testrt.model.testasset.impl;

import com.ibm.rational.testrt.model.testasset.Symbol;
import com.ibm.rational.testrt.model.testasset.TestassetPackage;
import com.ibm.rational.testrt.model.testasset.UserType;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class UserTypeImpl extends TypeImpl implements UserType {

	protected Symbol redefineSymbol;

	protected UserTypeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return TestassetPackage.Literals.USER_TYPE;
	}

	public Symbol getRedefineSymbol() {
		return redefineSymbol;
	}

	/**
	 * Stores the value without touching either symbol's container link; the caller must keep those
	 * in step and dispatch the returned chain. With msgs null and a listener present, the new
	 * notification becomes the chain.
	 */
	public NotificationChain basicSetRedefineSymbol(Symbol newRedefineSymbol, NotificationChain msgs) {
		Symbol oldRedefineSymbol = redefineSymbol;
		redefineSymbol = newRedefineSymbol;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, TestassetPackage.USER_TYPE__REDEFINE_SYMBOL, oldRedefineSymbol, newRedefineSymbol);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setRedefineSymbol(Symbol newRedefineSymbol) {
		// Identity comparison: the same symbol skips all link work and only sends a SET whose old
		// and new values are equal.
		if (newRedefineSymbol != redefineSymbol) {
			NotificationChain msgs = null;
			if (redefineSymbol != null)
				msgs = ((InternalEObject)redefineSymbol).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - TestassetPackage.USER_TYPE__REDEFINE_SYMBOL, null, msgs);
			if (newRedefineSymbol != null)
				msgs = ((InternalEObject)newRedefineSymbol).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - TestassetPackage.USER_TYPE__REDEFINE_SYMBOL, null, msgs);
			msgs = basicSetRedefineSymbol(newRedefineSymbol, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, TestassetPackage.USER_TYPE__REDEFINE_SYMBOL, newRedefineSymbol, newRedefineSymbol));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case TestassetPackage.USER_TYPE__REDEFINE_SYMBOL:
				return basicSetRedefineSymbol(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case TestassetPackage.USER_TYPE__REDEFINE_SYMBOL:
				return getRedefineSymbol();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case TestassetPackage.USER_TYPE__REDEFINE_SYMBOL:
				setRedefineSymbol((Symbol)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case TestassetPackage.USER_TYPE__REDEFINE_SYMBOL:
				setRedefineSymbol((Symbol)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case TestassetPackage.USER_TYPE__REDEFINE_SYMBOL:
				return redefineSymbol != null;
		}
		return super.eIsSet(featureID);
	}
}
