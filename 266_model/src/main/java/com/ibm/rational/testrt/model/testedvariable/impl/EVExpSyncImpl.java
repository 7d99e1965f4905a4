/*
 * Model object that adds a single non-containment reference, syncWith, pointing to an
 * InitExpForeach, on top of what EVExpMultiImpl already holds. The typed getter resolves a proxy
 * lazily and the basic getter returns the raw field. The reflective eGet, eSet, eUnset and eIsSet
 * map the syncWith feature ID onto these accessors and pass every other ID up to the superclass,
 * so generic EMF code and typed callers read and write the same field.
 */
package com.ibm.rational.testrt.model.testedvariable.impl;

import com.ibm.rational.testrt.model.testedvariable.EVExpSync;
import com.ibm.rational.testrt.model.testedvariable.InitExpForeach;
import com.ibm.rational.testrt.model.testedvariable.TestedvariablePackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class EVExpSyncImpl extends EVExpMultiImpl implements EVExpSync {

	/**
	 * Plain cross-reference, not containment: the target belongs to some other container and may
	 * sit here as an unresolved proxy until getSyncWith is called.
	 */
	protected InitExpForeach syncWith;

	protected EVExpSyncImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return TestedvariablePackage.Literals.EV_EXP_SYNC;
	}

	public InitExpForeach getSyncWith() {
		// Resolves a proxy on read and overwrites the field, so later calls skip this branch; a
		// RESOLVE notification with old and new values is sent only when resolution produced a
		// different object.
		if (syncWith != null && syncWith.eIsProxy()) {
			InternalEObject oldSyncWith = (InternalEObject)syncWith;
			syncWith = (InitExpForeach)eResolveProxy(oldSyncWith);
			if (syncWith != oldSyncWith) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, TestedvariablePackage.EV_EXP_SYNC__SYNC_WITH, oldSyncWith, syncWith));
			}
		}
		return syncWith;
	}

	/**
	 * Returns the stored value without resolving it; eGet uses this when its resolve flag is
	 * false.
	 */
	public InitExpForeach basicGetSyncWith() {
		return syncWith;
	}

	public void setSyncWith(InitExpForeach newSyncWith) {
		InitExpForeach oldSyncWith = syncWith;
		syncWith = newSyncWith;
		// A SET notification is sent whenever listeners are attached, even if the new value is the
		// same object as the old one.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, TestedvariablePackage.EV_EXP_SYNC__SYNC_WITH, oldSyncWith, syncWith));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case TestedvariablePackage.EV_EXP_SYNC__SYNC_WITH:
				if (resolve) return getSyncWith();
				return basicGetSyncWith();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case TestedvariablePackage.EV_EXP_SYNC__SYNC_WITH:
				setSyncWith((InitExpForeach)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case TestedvariablePackage.EV_EXP_SYNC__SYNC_WITH:
				// Unsetting stores null through the setter, which is why eIsSet only tests for
				// null.
				setSyncWith((InitExpForeach)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case TestedvariablePackage.EV_EXP_SYNC__SYNC_WITH:
				return syncWith != null;
		}
		return super.eIsSet(featureID);
	}
}
