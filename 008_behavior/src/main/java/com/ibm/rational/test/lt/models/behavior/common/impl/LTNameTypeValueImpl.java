/*
 * Extends a name-value pair with two string attributes, a data type and a property id, held as EMF
 * features 4 and 5 next to the inherited ones. Each setter stores the value and, when listeners
 * are attached, sends a SET notification with old and new values; the reflective methods route ids
 * 4 and 5 to these accessors and pass every other id to the superclass.
 */
package com.ibm.rational.test.lt.models.behavior.common.impl;

import com.ibm.rational.test.lt.models.behavior.common.CommonPackage;
import com.ibm.rational.test.lt.models.behavior.common.LTNameTypeValue;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class LTNameTypeValueImpl extends LTNameValuePairImpl implements
		LTNameTypeValue {

	/**
	 * Both attributes start as the empty string, which also serves as their unset state.
	 */
	protected static final String DATA_TYPE_EDEFAULT = ""; //$NON-NLS-1$

	protected String dataType = DATA_TYPE_EDEFAULT;

	protected static final String PROPERTY_ID_EDEFAULT = ""; //$NON-NLS-1$

	protected String propertyId = PROPERTY_ID_EDEFAULT;

	protected LTNameTypeValueImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return CommonPackage.Literals.LT_NAME_TYPE_VALUE;
	}

	@Override
	public String getDataType() {
		return dataType;
	}

	@Override
	public void setDataType(String newDataType) {
		String oldDataType = dataType;
		dataType = newDataType;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					4, oldDataType,
					dataType));
	}

	@Override
	public String getPropertyId() {
		return propertyId;
	}

	@Override
	public void setPropertyId(String newPropertyId) {
		String oldPropertyId = propertyId;
		propertyId = newPropertyId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					5,
					oldPropertyId, propertyId));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 4:
			return getDataType();
		case 5:
			return getPropertyId();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 4:
			setDataType((String) newValue);
			return;
		case 5:
			setPropertyId((String) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case 4:
			// Unsetting restores the empty default rather than null.
			setDataType(DATA_TYPE_EDEFAULT);
			return;
		case 5:
			setPropertyId(PROPERTY_ID_EDEFAULT);
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 4:
			// Compares by value, so an empty string counts as unset while null counts as set,
			// because the default is not null and equals(null) is false.
			return DATA_TYPE_EDEFAULT == null ? dataType != null
					: !DATA_TYPE_EDEFAULT.equals(dataType);
		case 5:
			return PROPERTY_ID_EDEFAULT == null ? propertyId != null
					: !PROPERTY_ID_EDEFAULT.equals(propertyId);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy())
			return super.toString();

		// Appends both attributes after the inherited description, e.g. "... (dataType: int,
		// propertyId: p1)".
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (dataType: "); //$NON-NLS-1$
		result.append(dataType);
		result.append(", propertyId: "); //$NON-NLS-1$
		result.append(propertyId);
		result.append(')');
		return result.toString();
	}

} //LTNameTypeValueImpl
