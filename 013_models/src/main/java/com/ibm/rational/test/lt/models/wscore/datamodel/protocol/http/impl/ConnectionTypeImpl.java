package com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.ConnectionType;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Connection Type</b></em>': whether an HTTP call keeps
 * its connection alive (unset: the transport's default).
 * <!-- end-user-doc -->
 * @generated
 */
public class ConnectionTypeImpl extends EObjectImpl implements ConnectionType {
	protected static final Boolean KEEP_ALIVE_EDEFAULT = null;

	protected Boolean keepAlive = KEEP_ALIVE_EDEFAULT;

	public ConnectionTypeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return HttpPackage.Literals.CONNECTION_TYPE;
	}

	public Boolean getKeepAlive() {
		return keepAlive;
	}

	public void setKeepAlive(Boolean newKeepAlive) {
		Boolean oldKeepAlive = keepAlive;
		keepAlive = newKeepAlive;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, HttpPackage.CONNECTION_TYPE__KEEP_ALIVE, oldKeepAlive, keepAlive));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case HttpPackage.CONNECTION_TYPE__KEEP_ALIVE:
				return getKeepAlive();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case HttpPackage.CONNECTION_TYPE__KEEP_ALIVE:
				setKeepAlive((Boolean)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case HttpPackage.CONNECTION_TYPE__KEEP_ALIVE:
				setKeepAlive(KEEP_ALIVE_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case HttpPackage.CONNECTION_TYPE__KEEP_ALIVE:
				return KEEP_ALIVE_EDEFAULT == null ? keepAlive != null : !KEEP_ALIVE_EDEFAULT.equals(keepAlive);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (keepAlive: ");
		result.append(keepAlive);
		result.append(')');
		return result.toString();
	}

} //ConnectionTypeImpl
