/*
 * Simple initialize expression that adds a single string attribute, name, to InitExpSimpleImpl.
 * The typed getter and setter hold it. The reflective methods route the name feature ID to them
 * and send any other ID to the superclass.
 */
package com.ibm.rational.testrt.model.testedvariable.impl;

import com.ibm.rational.testrt.model.testedvariable.InitExpDico;
import com.ibm.rational.testrt.model.testedvariable.TestedvariablePackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class InitExpDicoImpl extends InitExpSimpleImpl implements InitExpDico {

	/**
	 * Null means unset; an empty string still counts as set for eIsSet.
	 */
	protected String name;

	protected InitExpDicoImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return TestedvariablePackage.Literals.INIT_EXP_DICO;
	}

	public String getName() {
		return name;
	}

	public void setName(String newName) {
		String oldName = name;
		name = newName;
		// A SET notification with old and new values fires whenever listeners are attached, even
		// for an unchanged value.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, TestedvariablePackage.INIT_EXP_DICO__NAME, oldName, name));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case TestedvariablePackage.INIT_EXP_DICO__NAME:
				return getName();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case TestedvariablePackage.INIT_EXP_DICO__NAME:
				setName((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case TestedvariablePackage.INIT_EXP_DICO__NAME:
				// Unset is implemented as setting null through the normal setter.
				setName((String)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case TestedvariablePackage.INIT_EXP_DICO__NAME:
				return name != null;
		}
		return super.eIsSet(featureID);
	}
}
