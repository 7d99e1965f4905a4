/*
 * Adds a column name string and a syncWith reference to an InitExpDatapool on top of the checked
 * expression. The column is a plain attribute. syncWith is a non-containment reference that may be
 * an unresolved proxy and is resolved on typed reads. The reflective methods handle these two
 * feature IDs and pass the rest to EVExpCheckedImpl, so the inherited comparator still works
 * through them.
 */
package com.ibm.rational.testrt.model.testedvariable.impl;

import com.ibm.rational.testrt.model.testedvariable.EVExpDatapool;
import com.ibm.rational.testrt.model.testedvariable.InitExpDatapool;
import com.ibm.rational.testrt.model.testedvariable.TestedvariablePackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class EVExpDatapoolImpl extends EVExpCheckedImpl implements EVExpDatapool {

	/**
	 * Null means unset for eIsSet; an empty string still counts as set.
	 */
	protected String column;

	/**
	 * Not owned: setting it never changes the target's container, and the target may be a proxy to
	 * an object not yet loaded.
	 */
	protected InitExpDatapool syncWith;

	protected EVExpDatapoolImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return TestedvariablePackage.Literals.EV_EXP_DATAPOOL;
	}

	public String getColumn() {
		return column;
	}

	public void setColumn(String newColumn) {
		String oldColumn = column;
		column = newColumn;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, TestedvariablePackage.EV_EXP_DATAPOOL__COLUMN, oldColumn, column));
	}

	public InitExpDatapool getSyncWith() {
		// Resolves the proxy in place on first read. If loading fails, eResolveProxy hands back
		// the proxy, the field keeps it, and no RESOLVE notification is sent.
		if (syncWith != null && syncWith.eIsProxy()) {
			InternalEObject oldSyncWith = (InternalEObject)syncWith;
			syncWith = (InitExpDatapool)eResolveProxy(oldSyncWith);
			if (syncWith != oldSyncWith) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, TestedvariablePackage.EV_EXP_DATAPOOL__SYNC_WITH, oldSyncWith, syncWith));
			}
		}
		return syncWith;
	}

	public InitExpDatapool basicGetSyncWith() {
		return syncWith;
	}

	/**
	 * Plain assignment plus a SET notification, with no inverse calls because syncWith is not a
	 * containment.
	 */
	public void setSyncWith(InitExpDatapool newSyncWith) {
		InitExpDatapool oldSyncWith = syncWith;
		syncWith = newSyncWith;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, TestedvariablePackage.EV_EXP_DATAPOOL__SYNC_WITH, oldSyncWith, syncWith));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case TestedvariablePackage.EV_EXP_DATAPOOL__COLUMN:
				return getColumn();
			case TestedvariablePackage.EV_EXP_DATAPOOL__SYNC_WITH:
				// When resolve is false, the stored proxy is returned unchanged so the caller
				// avoids loading the target.
				if (resolve) return getSyncWith();
				return basicGetSyncWith();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case TestedvariablePackage.EV_EXP_DATAPOOL__COLUMN:
				setColumn((String)newValue);
				return;
			case TestedvariablePackage.EV_EXP_DATAPOOL__SYNC_WITH:
				setSyncWith((InitExpDatapool)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case TestedvariablePackage.EV_EXP_DATAPOOL__COLUMN:
				setColumn((String)null);
				return;
			case TestedvariablePackage.EV_EXP_DATAPOOL__SYNC_WITH:
				setSyncWith((InitExpDatapool)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case TestedvariablePackage.EV_EXP_DATAPOOL__COLUMN:
				return column != null;
			case TestedvariablePackage.EV_EXP_DATAPOOL__SYNC_WITH:
				return syncWith != null;
		}
		return super.eIsSet(featureID);
	}
}
