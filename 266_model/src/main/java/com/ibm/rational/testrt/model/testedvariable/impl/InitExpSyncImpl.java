/*
 * Adds to the foreach initialization expression one non-containment reference, synchroWith, which
 * points to another foreach expression. getSynchroWith resolves a proxy lazily and announces the
 * swap as a RESOLVE notification, while basicGetSynchroWith returns the stored value untouched.
 * The reflective eGet, eSet, eUnset and eIsSet map this feature onto those accessors and hand
 * every other feature ID to InitExpForeachImpl.
 */
package com.ibm.rational.testrt.model.testedvariable.impl;

import com.ibm.rational.testrt.model.testedvariable.InitExpForeach;
import com.ibm.rational.testrt.model.testedvariable.InitExpSync;
import com.ibm.rational.testrt.model.testedvariable.TestedvariablePackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class InitExpSyncImpl extends InitExpForeachImpl implements InitExpSync {

	/**
	 * Non-containment reference that may hold an unresolved proxy until getSynchroWith runs; null
	 * means unset for eIsSet.
	 */
	protected InitExpForeach synchroWith;

	protected InitExpSyncImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return TestedvariablePackage.Literals.INIT_EXP_SYNC;
	}

	public InitExpForeach getSynchroWith() {
		// Only a proxy is resolved; null or an already-loaded object is returned as stored.
		if (synchroWith != null && synchroWith.eIsProxy()) {
			InternalEObject oldSynchroWith = (InternalEObject)synchroWith;
			synchroWith = (InitExpForeach)eResolveProxy(oldSynchroWith);
			// The resolved object replaces the proxy in the field, so later calls skip resolution.
			// Listeners hear of it only when resolution returned a different object, which does
			// not happen when the proxy cannot be resolved.
			if (synchroWith != oldSynchroWith) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, TestedvariablePackage.INIT_EXP_SYNC__SYNCHRO_WITH, oldSynchroWith, synchroWith));
			}
		}
		return synchroWith;
	}

	public InitExpForeach basicGetSynchroWith() {
		return synchroWith;
	}

	public void setSynchroWith(InitExpForeach newSynchroWith) {
		InitExpForeach oldSynchroWith = synchroWith;
		synchroWith = newSynchroWith;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, TestedvariablePackage.INIT_EXP_SYNC__SYNCHRO_WITH, oldSynchroWith, synchroWith));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case TestedvariablePackage.INIT_EXP_SYNC__SYNCHRO_WITH:
				// With resolve false, reflective callers read the reference without loading its
				// target.
				if (resolve) return getSynchroWith();
				return basicGetSynchroWith();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case TestedvariablePackage.INIT_EXP_SYNC__SYNCHRO_WITH:
				setSynchroWith((InitExpForeach)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case TestedvariablePackage.INIT_EXP_SYNC__SYNCHRO_WITH:
				setSynchroWith((InitExpForeach)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case TestedvariablePackage.INIT_EXP_SYNC__SYNCHRO_WITH:
				return synchroWith != null;
		}
		return super.eIsSet(featureID);
	}
}
