package com.ibm.rational.test.lt.models.behavior.common.impl;

import com.ibm.rational.test.lt.models.behavior.common.CommonPackage;
import com.ibm.rational.test.lt.models.behavior.common.LTNameTypeValue;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>LT Name Type Value</b></em>'.
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.common.impl.LTNameTypeValueImpl#getDataType <em>Data Type</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.common.impl.LTNameTypeValueImpl#getPropertyId <em>Property Id</em>}</li>
 * </ul>
 * </p>
 */
public class LTNameTypeValueImpl extends LTNameValuePairImpl implements LTNameTypeValue {
	/**
	 * The default value of the '{@link #getDataType() <em>Data Type</em>}' attribute.
	 * @see #getDataType()
	 */
	protected static final String DATA_TYPE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getDataType() <em>Data Type</em>}' attribute.
	 * @see #getDataType()
	 */
	protected String dataType = DATA_TYPE_EDEFAULT;

	/**
	 * The default value of the '{@link #getPropertyId() <em>Property Id</em>}' attribute.
	 * @see #getPropertyId()
	 */
	protected static final String PROPERTY_ID_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getPropertyId() <em>Property Id</em>}' attribute.
	 * @see #getPropertyId()
	 */
	protected String propertyId = PROPERTY_ID_EDEFAULT;

	protected LTNameTypeValueImpl() {
		super();
	}

	/**
	 * Feature 0 is the inherited value. Features 1 and 2 are declared here, and their numbers
	 * match the notifications in the setters.
	 */
	protected EClass eStaticClass() {
		return CommonPackage.eINSTANCE.getLTNameTypeValue();
	}

	public String getDataType() {
		return dataType;
	}

	/**
	 * No normalization is done: null is stored as given, and because the default is null, this is
	 * the same as unsetting.
	 */
	public void setDataType(String newDataType) {
		String oldDataType = dataType;
		dataType = newDataType;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldDataType, dataType));
	}

	public String getPropertyId() {
		return propertyId;
	}

	/**
	 * As with setDataType, null is stored as is and equals the default.
	 */
	public void setPropertyId(String newPropertyId) {
		String oldPropertyId = propertyId;
		propertyId = newPropertyId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldPropertyId, propertyId));
	}

	public Object eGet(EStructuralFeature eFeature, boolean resolve) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				return getValue();
			case 1:
				return getDataType();
			case 2:
				return getPropertyId();
		}
		return eDynamicGet(eFeature, resolve);
	}

	public void eSet(EStructuralFeature eFeature, Object newValue) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				setValue((String)newValue);
				return;
			case 1:
				setDataType((String)newValue);
				return;
			case 2:
				setPropertyId((String)newValue);
				return;
		}
		eDynamicSet(eFeature, newValue);
	}

	public void eUnset(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				// The value default comes from LTNameValuePairImpl, so unsetting feature 0 follows
				// the parent's rule.
				setValue(VALUE_EDEFAULT);
				return;
			case 1:
				setDataType(DATA_TYPE_EDEFAULT);
				return;
			case 2:
				setPropertyId(PROPERTY_ID_EDEFAULT);
				return;
		}
		eDynamicUnset(eFeature);
	}

	public boolean eIsSet(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				// Null-safe compare against each default. With a null default, any non-null
				// string, even an empty one, counts as set.
				return VALUE_EDEFAULT == null ? value != null : !VALUE_EDEFAULT.equals(value);
			case 1:
				return DATA_TYPE_EDEFAULT == null ? dataType != null : !DATA_TYPE_EDEFAULT.equals(dataType);
			case 2:
				return PROPERTY_ID_EDEFAULT == null ? propertyId != null : !PROPERTY_ID_EDEFAULT.equals(propertyId);
		}
		return eDynamicIsSet(eFeature);
	}

	public String toString() {
		// An unresolved proxy prints only the base string.
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (dataType: ");
		// Unset fields print as "null". The parent's own fields come first, from super.toString().
		result.append(dataType);
		result.append(", propertyId: ");
		result.append(propertyId);
		result.append(')');
		return result.toString();
	}

} //LTNameTypeValueImpl
