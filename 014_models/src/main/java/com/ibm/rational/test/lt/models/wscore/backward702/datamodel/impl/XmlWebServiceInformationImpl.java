/*
 * Holds an EMF object with three features addressed by id: a selected flag (0) and two contained
 * IChainedAlgorithm references, iChainedAlgorithm (1) and return_ (2). The reference setters
 * detach the old child and attach the new one before storing the value. They gather every
 * resulting notification into one chain and dispatch it once. The reflective eGet, eSet, eUnset
 * and eIsSet switch on the same ids, and eSet also routes non-IChainedAlgorithm values for feature
 * 1 into a separate untyped field.
 */
package com.ibm.rational.test.lt.models.wscore.backward702.datamodel.impl;

import com.ibm.rational.test.lt.models.wscore.backward702.datamodel.DatamodelPackage;
import com.ibm.rational.test.lt.models.wscore.backward702.datamodel.XmlWebServiceInformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.IChainedAlgorithm;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

public class XmlWebServiceInformationImpl extends EObjectImpl implements XmlWebServiceInformation {

	protected XmlWebServiceInformationImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return DatamodelPackage.Literals.XML_WEB_SERVICE_INFORMATION;
	}

	protected static final boolean SELECTED_EDEFAULT = false;

	protected boolean selected = SELECTED_EDEFAULT;


	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean newSelected) {
		boolean oldSelected = selected;
		selected = newSelected;
		// Listeners get the old and new flag under feature id 0, even when the value did not
		// change.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldSelected, selected));
	}

	protected IChainedAlgorithm iChainedAlgorithm = null;

	public IChainedAlgorithm getIChainedAlgorithm() {
		return iChainedAlgorithm;
	}

	/**
	 * Stores the reference without touching the other end. A SET notification for feature 1 starts
	 * the chain when msgs is null or is appended to it, and the caller must dispatch the returned
	 * chain.
	 */
	public NotificationChain basicSetIChainedAlgorithm(IChainedAlgorithm newIChainedAlgorithm, NotificationChain msgs) {
		IChainedAlgorithm oldIChainedAlgorithm = iChainedAlgorithm;
		iChainedAlgorithm = newIChainedAlgorithm;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 1, oldIChainedAlgorithm, newIChainedAlgorithm);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setIChainedAlgorithm(IChainedAlgorithm newIChainedAlgorithm) {
		// Identity comparison: assigning the same object skips the detach and attach work and only
		// sends a SET whose old and new values are equal.
		if (newIChainedAlgorithm != iChainedAlgorithm) {
			NotificationChain msgs = null;
			if (iChainedAlgorithm != null)
				msgs = ((InternalEObject)iChainedAlgorithm).eInverseRemove(this, -2, null, msgs);
			if (newIChainedAlgorithm != null)
				msgs = ((InternalEObject)newIChainedAlgorithm).eInverseAdd(this, -2, null, msgs);
			// Example: replacing b with a collects b's removal, a's addition and this SET into one
			// chain, which is dispatched once just below.
			msgs = basicSetIChainedAlgorithm(newIChainedAlgorithm, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, newIChainedAlgorithm, newIChainedAlgorithm));
	}

	protected IChainedAlgorithm return_ = null;

	public IChainedAlgorithm getReturn() {
		return return_;
	}

	public NotificationChain basicSetReturn(IChainedAlgorithm newReturn, NotificationChain msgs) {
		IChainedAlgorithm oldReturn = return_;
		return_ = newReturn;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 2, oldReturn, newReturn);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setReturn(IChainedAlgorithm newReturn) {
		if (newReturn != return_) {
			NotificationChain msgs = null;
			if (return_ != null)
				msgs = ((InternalEObject)return_).eInverseRemove(this, -3, null, msgs);
			if (newReturn != null)
				msgs = ((InternalEObject)newReturn).eInverseAdd(this, -3, null, msgs);
			msgs = basicSetReturn(newReturn, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, newReturn, newReturn));
	}

	/**
	 * Reached when a contained child detaches from this object, so only the field is cleared and a
	 * notification is queued; calling back into the child would loop.
	 */
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 1:
				return basicSetIChainedAlgorithm(null, msgs);
			case 2:
				return basicSetReturn(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return isSelected() ? Boolean.TRUE : Boolean.FALSE;
			case 1:
				return getIChainedAlgorithm();
			case 2:
				return getReturn();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				setSelected(((Boolean)newValue).booleanValue());
				return;
			case 1:
				// A non-null value that is not an IChainedAlgorithm goes to the untyped field, leaving the
				// typed reference and its notifications untouched.
				if (newValue != null && newValue instanceof IChainedAlgorithm == false) {
					setIChainedAlgorithmOLD(newValue);
					return;
				}
				else {
					setIChainedAlgorithm((IChainedAlgorithm)newValue);
					return;
				}
			case 2:
				setReturn((IChainedAlgorithm)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				// Unsetting goes through the notifying setters, so an unset reference also
				// detaches its child.
				setSelected(SELECTED_EDEFAULT);
				return;
			case 1:
				setIChainedAlgorithm((IChainedAlgorithm)null);
				return;
			case 2:
				setReturn((IChainedAlgorithm)null);
				return;
		}
		super.eUnset(featureID);
	}

	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				// The flag counts as set only when true, because its default is false.
				return selected != SELECTED_EDEFAULT;
			case 1:
				return iChainedAlgorithm != null;
			case 2:
				return return_ != null;
		}
		return super.eIsSet(featureID);
	}

	public String toString() {
		// A proxy shows only the base text, not its feature values.
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (selected: ");
		result.append(selected);
		result.append(')');
		return result.toString();
	}
	/**
	 * Untyped holder that eSet fills for feature 1 when the value is not an IChainedAlgorithm.
	 * eGet, eIsSet, eUnset and toString never read it, and setting it sends no notification.
	 */
	private Object oldStuffFromPreviousRelease;

	public Object getIChainedAlgorithmOLD() {
		return oldStuffFromPreviousRelease;
	}

	public void setIChainedAlgorithmOLD(Object value) {
		oldStuffFromPreviousRelease = value;
	}

}
