/*
 * Model object with two independent string attributes, a name and a symbol name. Each is stored
 * with an EMF SET notification when an adapter listens. The reflective eGet, eSet, eUnset and
 * eIsSet switches map the two TestassetPackage feature IDs onto the same getters and setters, and
 * any other feature ID goes to EObjectWithIDImpl.
 */
package com.ibm.rational.testrt.model.testasset.impl;

import com.ibm.rational.testrt.model.EObjectWithID;
import com.ibm.rational.testrt.model.impl.EObjectWithIDImpl;
import com.ibm.rational.testrt.model.testasset.TestassetPackage;
import com.ibm.rational.testrt.model.testasset.Type;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class TypeImpl extends EObjectWithIDImpl implements Type {

	protected String name;

	/**
	 * Independent of name: neither setter reads or changes the other field.
	 */
	protected String symbolName;

	protected TypeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return TestassetPackage.Literals.TYPE;
	}

	public String getName() {
		return name;
	}

	public void setName(String newName) {
		String oldName = name;
		name = newName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, TestassetPackage.TYPE__NAME, oldName, name));
	}

	public String getSymbolName() {
		return symbolName;
	}

	/**
	 * Same pattern as setName. The old value is captured before assignment, so the notification
	 * carries both.
	 */
	public void setSymbolName(String newSymbolName) {
		String oldSymbolName = symbolName;
		symbolName = newSymbolName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, TestassetPackage.TYPE__SYMBOL_NAME, oldSymbolName, symbolName));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case TestassetPackage.TYPE__NAME:
				return getName();
			case TestassetPackage.TYPE__SYMBOL_NAME:
				return getSymbolName();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case TestassetPackage.TYPE__NAME:
				setName((String)newValue);
				return;
			case TestassetPackage.TYPE__SYMBOL_NAME:
				setSymbolName((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case TestassetPackage.TYPE__NAME:
				// Unsetting either attribute stores null and leaves the other one untouched.
				setName((String)null);
				return;
			case TestassetPackage.TYPE__SYMBOL_NAME:
				setSymbolName((String)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case TestassetPackage.TYPE__NAME:
				// Both attributes count as set only when non-null; an empty string counts as set.
				return name != null;
			case TestassetPackage.TYPE__SYMBOL_NAME:
				return symbolName != null;
		}
		return super.eIsSet(featureID);
	}
}
