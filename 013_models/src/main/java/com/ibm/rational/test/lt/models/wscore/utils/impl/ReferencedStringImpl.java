package com.ibm.rational.test.lt.models.wscore.utils.impl;

import com.ibm.rational.test.lt.models.wscore.utils.ReferencedString;
import com.ibm.rational.test.lt.models.wscore.utils.UtilsPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Referenced String</b></em>': a text value that other
 * elements (datapools, substitutions) may reference by its id.
 * <!-- end-user-doc -->
 * @generated
 */
public class ReferencedStringImpl extends EObjectImpl implements ReferencedString {
	protected static final String ID_EDEFAULT = null;

	protected String id = ID_EDEFAULT;

	protected static final String VALUE_EDEFAULT = null;

	protected String value = VALUE_EDEFAULT;

	public ReferencedStringImpl() {
		super();
	}

	/**
	 * A referenced string holding the value.
	 * @generated NOT
	 */
	public ReferencedStringImpl(String value) {
		this();
		this.value = value;
	}

	@Override
	protected EClass eStaticClass() {
		return UtilsPackage.Literals.REFERENCED_STRING;
	}

	public String getId() {
		return id;
	}

	public void setId(String newId) {
		String oldId = id;
		id = newId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, UtilsPackage.REFERENCED_STRING__ID, oldId, id));
	}

	public String getValue() {
		return value;
	}

	public void setValue(String newValue) {
		String oldValue = value;
		value = newValue;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, UtilsPackage.REFERENCED_STRING__VALUE, oldValue, value));
	}

	/**
	 * Used when something references it, that is when it has an id.
	 * @generated NOT
	 */
	public boolean isUsed() {
		return getId() != null;
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case UtilsPackage.REFERENCED_STRING__ID:
				return getId();
			case UtilsPackage.REFERENCED_STRING__VALUE:
				return getValue();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case UtilsPackage.REFERENCED_STRING__ID:
				setId((String)newValue);
				return;
			case UtilsPackage.REFERENCED_STRING__VALUE:
				setValue((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case UtilsPackage.REFERENCED_STRING__ID:
				setId(ID_EDEFAULT);
				return;
			case UtilsPackage.REFERENCED_STRING__VALUE:
				setValue(VALUE_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case UtilsPackage.REFERENCED_STRING__ID:
				return ID_EDEFAULT == null ? id != null : !ID_EDEFAULT.equals(id);
			case UtilsPackage.REFERENCED_STRING__VALUE:
				return VALUE_EDEFAULT == null ? value != null : !VALUE_EDEFAULT.equals(value);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (id: ");
		result.append(id);
		result.append(", value: ");
		result.append(value);
		result.append(')');
		return result.toString();
	}

} //ReferencedStringImpl
