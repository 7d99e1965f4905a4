/*
 * Datapool initializer that adds a non-containment reference, synchroWith, to another
 * InitExpDatapool, on top of the column attribute inherited from InitExpDatapoolImpl.
 * getSynchroWith resolves a proxy lazily, while basicGetSynchroWith returns the field as stored.
 * Each reflective method handles the synchroWith feature ID and then defers to
 * InitExpDatapoolImpl, which handles column before passing on further IDs.
 */
package com.ibm.rational.testrt.model.testedvariable.impl;

import com.ibm.rational.testrt.model.testedvariable.InitExpDatapool;
import com.ibm.rational.testrt.model.testedvariable.InitExpDatapoolSync;
import com.ibm.rational.testrt.model.testedvariable.TestedvariablePackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class InitExpDatapoolSyncImpl extends InitExpDatapoolImpl implements InitExpDatapoolSync {

	/**
	 * Reference to another datapool initializer held elsewhere; it is not contained, and the type
	 * allows it to point back to this same object.
	 */
	protected InitExpDatapool synchroWith;

	protected InitExpDatapoolSyncImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return TestedvariablePackage.Literals.INIT_EXP_DATAPOOL_SYNC;
	}

	public InitExpDatapool getSynchroWith() {
		// On read, a proxy is swapped for the resolved object and the field updated; listeners get
		// a RESOLVE notification only if the object actually changed.
		if (synchroWith != null && synchroWith.eIsProxy()) {
			InternalEObject oldSynchroWith = (InternalEObject)synchroWith;
			synchroWith = (InitExpDatapool)eResolveProxy(oldSynchroWith);
			if (synchroWith != oldSynchroWith) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, TestedvariablePackage.INIT_EXP_DATAPOOL_SYNC__SYNCHRO_WITH, oldSynchroWith, synchroWith));
			}
		}
		return synchroWith;
	}

	/**
	 * Skips resolution and may return a proxy; used by eGet when resolve is false.
	 */
	public InitExpDatapool basicGetSynchroWith() {
		return synchroWith;
	}

	public void setSynchroWith(InitExpDatapool newSynchroWith) {
		InitExpDatapool oldSynchroWith = synchroWith;
		synchroWith = newSynchroWith;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, TestedvariablePackage.INIT_EXP_DATAPOOL_SYNC__SYNCHRO_WITH, oldSynchroWith, synchroWith));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case TestedvariablePackage.INIT_EXP_DATAPOOL_SYNC__SYNCHRO_WITH:
				// A caller passing resolve=false gets the raw, possibly proxy, value.
				if (resolve) return getSynchroWith();
				return basicGetSynchroWith();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case TestedvariablePackage.INIT_EXP_DATAPOOL_SYNC__SYNCHRO_WITH:
				setSynchroWith((InitExpDatapool)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case TestedvariablePackage.INIT_EXP_DATAPOOL_SYNC__SYNCHRO_WITH:
				setSynchroWith((InitExpDatapool)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case TestedvariablePackage.INIT_EXP_DATAPOOL_SYNC__SYNCHRO_WITH:
				// Only null counts as unset, matching eUnset, which stores null.
				return synchroWith != null;
		}
		return super.eIsSet(featureID);
	}
}
