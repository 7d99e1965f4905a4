/*
 * Adds an optional dicoName string to the checked expression and wires it into the reflective
 * eGet, eSet, eUnset and eIsSet methods. Other feature IDs go to EVExpCheckedImpl.
 */
package com.ibm.rational.testrt.model.testedvariable.impl;

import com.ibm.rational.testrt.model.testedvariable.EVExpDico;
import com.ibm.rational.testrt.model.testedvariable.TestedvariablePackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class EVExpDicoImpl extends EVExpCheckedImpl implements EVExpDico {

	/**
	 * Null is the unset state: eUnset writes null and eIsSet checks for it. An empty string counts
	 * as set.
	 */
	protected String dicoName;

	protected EVExpDicoImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return TestedvariablePackage.Literals.EV_EXP_DICO;
	}

	public String getDicoName() {
		return dicoName;
	}

	/**
	 * Raises a SET notification with the old and new names on each call, when listeners need one.
	 */
	public void setDicoName(String newDicoName) {
		String oldDicoName = dicoName;
		dicoName = newDicoName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, TestedvariablePackage.EV_EXP_DICO__DICO_NAME, oldDicoName, dicoName));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case TestedvariablePackage.EV_EXP_DICO__DICO_NAME:
				return getDicoName();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case TestedvariablePackage.EV_EXP_DICO__DICO_NAME:
				// A value that is not a String or null fails this cast.
				setDicoName((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case TestedvariablePackage.EV_EXP_DICO__DICO_NAME:
				setDicoName((String)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case TestedvariablePackage.EV_EXP_DICO__DICO_NAME:
				return dicoName != null;
		}
		return super.eIsSet(featureID);
	}
}
