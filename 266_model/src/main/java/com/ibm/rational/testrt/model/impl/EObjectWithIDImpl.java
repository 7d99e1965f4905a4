/*
 * Root implementation that gives model objects a string identifier created on demand. getId fills
 * a missing id with a generated UUID and announces it as a SET. getExistingId and the reflective
 * eGet return the stored value without generating one, so reflective readers can see an object
 * that has no id yet.
 */
package com.ibm.rational.testrt.model.impl;

import com.ibm.rational.testrt.model.EObjectWithID;
import com.ibm.rational.testrt.model.ModelPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;

public class EObjectWithIDImpl extends EObjectImpl implements EObjectWithID {

	/**
	 * The default is null, the state that getId replaces.
	 */
	protected static final String ID_EDEFAULT = null;

	protected String id = ID_EDEFAULT;

	protected EObjectWithIDImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.EOBJECT_WITH_ID;
	}

	public String getId() {
		if (id == null) {
			// The first call generates and stores the id and sends a notification from null to the
			// new value; later calls return the same string.
			setId(EcoreUtil.generateUUID());
		}
		return id;
	}

	public void setId(String newId) {
		String oldId = id;
		id = newId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.EOBJECT_WITH_ID__ID, oldId, id));
	}

	public String getExistingId() {
		return id;
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case ModelPackage.EOBJECT_WITH_ID__ID:
				// Uses the raw field so that reflective reads never create an id as a side effect.
				return getExistingId();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case ModelPackage.EOBJECT_WITH_ID__ID:
				setId((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case ModelPackage.EOBJECT_WITH_ID__ID:
				// After unsetting, eIsSet reports false until the next getId call generates a
				// fresh id.
				setId(ID_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case ModelPackage.EOBJECT_WITH_ID__ID:
				return id != null;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();
		// Reads the field directly, so printing an object with no id shows null instead of
		// generating one.
		return super.toString() + " (id: " + id + ")";
	}
}
