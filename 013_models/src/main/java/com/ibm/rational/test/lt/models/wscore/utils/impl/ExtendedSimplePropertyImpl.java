package com.ibm.rational.test.lt.models.wscore.utils.impl;

import com.ibm.rational.test.lt.models.wscore.utils.ExtendedSimpleProperty;
import com.ibm.rational.test.lt.models.wscore.utils.UtilsPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object 'Extended Simple Property': a simple property with the
 * type of its value.
 * @generated
 */
public class ExtendedSimplePropertyImpl extends SimplePropertyImpl implements ExtendedSimpleProperty {
	protected static final String TYPE_EDEFAULT = null;

	protected String type = TYPE_EDEFAULT;

	protected static final boolean EDITABLE_EDEFAULT = true;

	protected boolean editable = EDITABLE_EDEFAULT;

	protected ExtendedSimplePropertyImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return UtilsPackage.Literals.EXTENDED_SIMPLE_PROPERTY;
	}

	public String getType() {
		return type;
	}

	public void setType(String newType) {
		String oldType = type;
		type = newType;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, UtilsPackage.EXTENDED_SIMPLE_PROPERTY__TYPE, oldType, type));
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean newEditable) {
		boolean oldEditable = editable;
		editable = newEditable;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, UtilsPackage.EXTENDED_SIMPLE_PROPERTY__EDITABLE, oldEditable, editable));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case UtilsPackage.EXTENDED_SIMPLE_PROPERTY__TYPE:
				return getType();
			case UtilsPackage.EXTENDED_SIMPLE_PROPERTY__EDITABLE:
				return isEditable() ? Boolean.TRUE : Boolean.FALSE;
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case UtilsPackage.EXTENDED_SIMPLE_PROPERTY__TYPE:
				setType((String)newValue);
				return;
			case UtilsPackage.EXTENDED_SIMPLE_PROPERTY__EDITABLE:
				setEditable((Boolean)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case UtilsPackage.EXTENDED_SIMPLE_PROPERTY__TYPE:
				setType(TYPE_EDEFAULT);
				return;
			case UtilsPackage.EXTENDED_SIMPLE_PROPERTY__EDITABLE:
				setEditable(EDITABLE_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case UtilsPackage.EXTENDED_SIMPLE_PROPERTY__TYPE:
				return TYPE_EDEFAULT == null ? type != null : !TYPE_EDEFAULT.equals(type);
			case UtilsPackage.EXTENDED_SIMPLE_PROPERTY__EDITABLE:
				return editable != EDITABLE_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}
}
