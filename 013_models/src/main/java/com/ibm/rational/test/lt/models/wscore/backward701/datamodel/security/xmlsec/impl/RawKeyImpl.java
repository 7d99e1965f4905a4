package com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.util.HexaEncoding;
import com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.RawKey;
import com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.XmlsecPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * An implementation of the model object '<em><b>Raw Key</b></em>' of the 7.0.1 model: a key given
 * by its bytes, kept as hexadecimal text.
 */
public class RawKeyImpl extends EObjectImpl implements RawKey {

	protected static final String NAME_EDEFAULT = null;

	protected String name = NAME_EDEFAULT;

	protected static final String RAW_KEY_EDEFAULT = null;

	protected String rawKey = RAW_KEY_EDEFAULT;

	protected RawKeyImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return XmlsecPackage.Literals.RAW_KEY;
	}

	public String getName() {
		return name;
	}

	public void setName(String newName) {
		String oldName = name;
		name = newName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldName, name));
	}

	public String getRawKey() {
		return rawKey;
	}

	public void setRawKey(String newRawKey) {
		String oldRawKey = rawKey;
		rawKey = newRawKey;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldRawKey, rawKey));
	}

	/**
	 * @generated NOT
	 */
	public void setRawKey(byte[] value) {
		setRawKey(HexaEncoding.data2hex(value));
	}

	/**
	 * @generated NOT
	 */
	public byte[] getRawKeyAsBytes() {
		return getRawKey() != null ? HexaEncoding.hex2data(getRawKey()) : new byte[0];
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getName();
			case 1:
				return getRawKey();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				setName((String)newValue);
				return;
			case 1:
				setRawKey((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				setName(NAME_EDEFAULT);
				return;
			case 1:
				setRawKey(RAW_KEY_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
			case 1:
				return RAW_KEY_EDEFAULT == null ? rawKey != null : !RAW_KEY_EDEFAULT.equals(rawKey);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (name: ");
		result.append(name);
		result.append(", rawKey: ");
		result.append(rawKey);
		result.append(')');
		return result.toString();
	}

} //RawKeyImpl
