/*
 * Model object with a single name attribute on top of EObjectWithIDImpl. Setting the name sends an
 * EMF SET notification when listened to, and the reflective switches map the TestassetPackage name
 * feature to the getter and setter while passing every other feature ID to the superclass.
 */
package com.ibm.rational.testrt.model.testasset.impl;

import com.ibm.rational.testrt.model.EObjectWithID;
import com.ibm.rational.testrt.model.impl.EObjectWithIDImpl;
import com.ibm.rational.testrt.model.testasset.ParameterDefinition;
import com.ibm.rational.testrt.model.testasset.TestassetPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class ParameterDefinitionImpl extends EObjectWithIDImpl implements ParameterDefinition {

	protected String name;

	protected ParameterDefinitionImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return TestassetPackage.Literals.PARAMETER_DEFINITION;
	}

	public String getName() {
		return name;
	}

	/**
	 * Stores the new name and notifies only if an adapter listens. Setting an equal name still
	 * notifies.
	 */
	public void setName(String newName) {
		String oldName = name;
		name = newName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, TestassetPackage.PARAMETER_DEFINITION__NAME, oldName, name));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case TestassetPackage.PARAMETER_DEFINITION__NAME:
				return getName();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case TestassetPackage.PARAMETER_DEFINITION__NAME:
				setName((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case TestassetPackage.PARAMETER_DEFINITION__NAME:
				// Unset stores null, after which eIsSet reports false; null is the only state that
				// counts as unset.
				setName((String)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case TestassetPackage.PARAMETER_DEFINITION__NAME:
				// An empty string counts as set; only null does not.
				return name != null;
		}
		return super.eIsSet(featureID);
	}
}
