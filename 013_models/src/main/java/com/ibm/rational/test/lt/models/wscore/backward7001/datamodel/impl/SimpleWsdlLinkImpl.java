/*
 * Links a message to a WSDL port by storing the port's id string, which can be read and written
 * directly or through EMF's reflective feature-id calls. Each change raises a SET notification
 * when listeners need one.
 */
package com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.impl;

import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.DatamodelPackage;
import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.SimpleWsdlLink;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * An implementation of the model object '<em><b>Simple Wsdl Link</b></em>' of the 7.0.0.1 model:
 * a message's link to a WSDL port, by the port's id.
 */
public class SimpleWsdlLinkImpl extends EObjectImpl implements SimpleWsdlLink {

	/**
	 * Default of the port id; because it is null, an unset id and a never-set id are both null.
	 */
	protected static final String WSDL_PORT_ID_EDEFAULT = null;

	protected String wsdlPortID = WSDL_PORT_ID_EDEFAULT;

	protected SimpleWsdlLinkImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DatamodelPackage.Literals.SIMPLE_WSDL_LINK;
	}

	public String getWsdlPortID() {
		return wsdlPortID;
	}

	/**
	 * There is no equality check here, so setting the same id again still notifies, with the old
	 * and new values equal.
	 */
	public void setWsdlPortID(String newWsdlPortID) {
		String oldWsdlPortID = wsdlPortID;
		wsdlPortID = newWsdlPortID;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DatamodelPackage.SIMPLE_WSDL_LINK__WSDL_PORT_ID, oldWsdlPortID, wsdlPortID));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case DatamodelPackage.SIMPLE_WSDL_LINK__WSDL_PORT_ID:
				return getWsdlPortID();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case DatamodelPackage.SIMPLE_WSDL_LINK__WSDL_PORT_ID:
				setWsdlPortID((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case DatamodelPackage.SIMPLE_WSDL_LINK__WSDL_PORT_ID:
				// Restores the null default through the setter, so listeners are notified as for
				// any other change.
				setWsdlPortID(WSDL_PORT_ID_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case DatamodelPackage.SIMPLE_WSDL_LINK__WSDL_PORT_ID:
				// Because the default is null, this reduces to wsdlPortID != null.
				return WSDL_PORT_ID_EDEFAULT == null ? wsdlPortID != null : !WSDL_PORT_ID_EDEFAULT.equals(wsdlPortID);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy prints only the base form. Otherwise the id is appended: a port id of P1 gives
		// the base string followed by " (wsdlPortID: P1)", and a null id prints as null.
		if (eIsProxy()) return super.toString();
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (wsdlPortID: "); //$NON-NLS-1$
		result.append(wsdlPortID);
		result.append(')');
		return result.toString();
	}

} //SimpleWsdlLinkImpl
