/*
 * Base expression object, built on EObjectWithIDImpl, that holds one non-containment reference to
 * a DictionaryVariable. getDicoEntry resolves a proxy on first access while basicGetDicoEntry
 * returns the raw field. The reflective methods expose this reference under the dicoEntry feature
 * ID and forward every other ID to the parent, and the expression subclasses in this package layer
 * their own features the same way by handling their IDs first and calling super.
 */
package com.ibm.rational.testrt.model.testedvariable.impl;

import com.ibm.rational.testrt.model.EObjectWithID;
import com.ibm.rational.testrt.model.dictionary.DictionaryVariable;
import com.ibm.rational.testrt.model.impl.EObjectWithIDImpl;
import com.ibm.rational.testrt.model.testedvariable.Expression;
import com.ibm.rational.testrt.model.testedvariable.TestedvariablePackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class ExpressionImpl extends EObjectWithIDImpl implements Expression {

	/**
	 * Cross-reference to a dictionary entry owned elsewhere; it can hold a proxy until
	 * getDicoEntry resolves it.
	 */
	protected DictionaryVariable dicoEntry;

	protected ExpressionImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return TestedvariablePackage.Literals.EXPRESSION;
	}

	public DictionaryVariable getDicoEntry() {
		// Resolution replaces the stored proxy with the resolved object, and a RESOLVE
		// notification goes out only when the two differ, for example when the referenced resource
		// could be loaded.
		if (dicoEntry != null && dicoEntry.eIsProxy()) {
			InternalEObject oldDicoEntry = (InternalEObject)dicoEntry;
			dicoEntry = (DictionaryVariable)eResolveProxy(oldDicoEntry);
			if (dicoEntry != oldDicoEntry) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, TestedvariablePackage.EXPRESSION__DICO_ENTRY, oldDicoEntry, dicoEntry));
			}
		}
		return dicoEntry;
	}

	/**
	 * Raw access with no proxy resolution, so it may return a proxy.
	 */
	public DictionaryVariable basicGetDicoEntry() {
		return dicoEntry;
	}

	public void setDicoEntry(DictionaryVariable newDicoEntry) {
		DictionaryVariable oldDicoEntry = dicoEntry;
		dicoEntry = newDicoEntry;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, TestedvariablePackage.EXPRESSION__DICO_ENTRY, oldDicoEntry, dicoEntry));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case TestedvariablePackage.EXPRESSION__DICO_ENTRY:
				// The resolve flag decides between the resolving getter and raw access.
				if (resolve) return getDicoEntry();
				return basicGetDicoEntry();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case TestedvariablePackage.EXPRESSION__DICO_ENTRY:
				setDicoEntry((DictionaryVariable)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case TestedvariablePackage.EXPRESSION__DICO_ENTRY:
				// Clearing means storing null, so eIsSet then returns false.
				setDicoEntry((DictionaryVariable)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case TestedvariablePackage.EXPRESSION__DICO_ENTRY:
				return dicoEntry != null;
		}
		return super.eIsSet(featureID);
	}
}
