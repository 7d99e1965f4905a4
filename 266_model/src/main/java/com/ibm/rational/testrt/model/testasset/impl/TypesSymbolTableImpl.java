/*
 * Holds a map from String keys to lists of Type objects as one feature with SET notification. The
 * map object is stored as given, and setTypes does no container bookkeeping for it. The reflective
 * switches route the TestassetPackage types feature to the same accessor pair, and any other ID
 * goes to EObjectImpl.
 */
package com.ibm.rational.testrt.model.testasset.impl;

import com.ibm.rational.testrt.model.testasset.TestassetPackage;
import com.ibm.rational.testrt.model.testasset.Type;
import com.ibm.rational.testrt.model.testasset.TypesSymbolTable;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

public class TypesSymbolTableImpl extends EObjectImpl implements TypesSymbolTable {

	/**
	 * Null until setTypes or eSet assigns a map; getTypes never creates one, so callers must
	 * handle null.
	 */
	protected EMap<String, EList<Type>> types;

	protected TypesSymbolTableImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return TestassetPackage.Literals.TYPES_SYMBOL_TABLE;
	}

	public EMap<String, EList<Type>> getTypes() {
		return types;
	}

	/**
	 * Assigns and adds a SET notification to msgs, or starts a chain when msgs is null; the caller
	 * dispatches it.
	 */
	public NotificationChain basicSetTypes(EMap<String, EList<Type>> newTypes, NotificationChain msgs) {
		EMap<String, EList<Type>> oldTypes = types;
		types = newTypes;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, TestassetPackage.TYPES_SYMBOL_TABLE__TYPES, oldTypes, newTypes);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setTypes(EMap<String, EList<Type>> newTypes) {
		// Identity check. A different map is stored and notified through a fresh chain, while the
		// same object only yields a SET with equal old and new values.
		if (newTypes != types) {
			NotificationChain msgs = basicSetTypes(newTypes, null);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, TestassetPackage.TYPES_SYMBOL_TABLE__TYPES, newTypes, newTypes));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case TestassetPackage.TYPES_SYMBOL_TABLE__TYPES:
				// Clears the field on the inverse-remove path without dispatching; the returned
				// chain belongs to the caller.
				return basicSetTypes(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case TestassetPackage.TYPES_SYMBOL_TABLE__TYPES:
				return getTypes();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case TestassetPackage.TYPES_SYMBOL_TABLE__TYPES:
				setTypes((EMap<String, EList<Type>>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case TestassetPackage.TYPES_SYMBOL_TABLE__TYPES:
				// Unset stores null, after which eIsSet returns false.
				setTypes((EMap<String, EList<Type>>)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case TestassetPackage.TYPES_SYMBOL_TABLE__TYPES:
				// A non-null map counts as set even when empty.
				return types != null;
		}
		return super.eIsSet(featureID);
	}
}
