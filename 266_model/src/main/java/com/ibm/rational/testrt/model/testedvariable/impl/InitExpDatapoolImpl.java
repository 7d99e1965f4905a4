/*
 * Initialize expression that adds one string attribute, column, to what InitExpMultipleImpl
 * provides. The typed getter and setter store it. The reflective methods route the column feature
 * ID to them and pass every other ID to the superclass.
 */
package com.ibm.rational.testrt.model.testedvariable.impl;

import com.ibm.rational.testrt.model.testedvariable.InitExpDatapool;
import com.ibm.rational.testrt.model.testedvariable.TestedvariablePackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class InitExpDatapoolImpl extends InitExpMultipleImpl implements InitExpDatapool {

	/**
	 * Null means unset; eIsSet treats any non-null string as set, including an empty one.
	 */
	protected String column;

	protected InitExpDatapoolImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return TestedvariablePackage.Literals.INIT_EXP_DATAPOOL;
	}

	public String getColumn() {
		return column;
	}

	public void setColumn(String newColumn) {
		String oldColumn = column;
		column = newColumn;
		// Notifies with old and new values whenever listeners are attached, even if nothing
		// changed.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, TestedvariablePackage.INIT_EXP_DATAPOOL__COLUMN, oldColumn, column));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case TestedvariablePackage.INIT_EXP_DATAPOOL__COLUMN:
				return getColumn();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case TestedvariablePackage.INIT_EXP_DATAPOOL__COLUMN:
				setColumn((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case TestedvariablePackage.INIT_EXP_DATAPOOL__COLUMN:
				// Unset stores null through the setter, so listeners get a SET notification rather
				// than an UNSET one.
				setColumn((String)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case TestedvariablePackage.INIT_EXP_DATAPOOL__COLUMN:
				return column != null;
		}
		return super.eIsSet(featureID);
	}
}
