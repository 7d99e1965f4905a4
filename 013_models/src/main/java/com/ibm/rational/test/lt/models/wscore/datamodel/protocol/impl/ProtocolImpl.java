package com.ibm.rational.test.lt.models.wscore.datamodel.protocol.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.Protocol;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationAlias;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Protocol</b></em>': a transport of a call, whether it
 * is the one selected, and the alias of its configuration, which it holds.
 * <!-- end-user-doc -->
 * @generated
 */
public class ProtocolImpl extends EObjectImpl implements Protocol {
	protected static final String NAME_EDEFAULT = null;

	protected String name = NAME_EDEFAULT;

	protected static final boolean SELECTED_EDEFAULT = false;

	protected boolean selected = SELECTED_EDEFAULT;

	protected ProtocolConfigurationAlias protocolConfigurationAlias = null;

	protected ProtocolImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ProtocolPackage.Literals.PROTOCOL;
	}

	public String getName() {
		return name;
	}

	public void setName(String newName) {
		String oldName = name;
		name = newName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ProtocolPackage.PROTOCOL__NAME, oldName, name));
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean newSelected) {
		boolean oldSelected = selected;
		selected = newSelected;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ProtocolPackage.PROTOCOL__SELECTED, oldSelected, selected));
	}

	public ProtocolConfigurationAlias getProtocolConfigurationAlias() {
		return protocolConfigurationAlias;
	}

	public NotificationChain basicSetProtocolConfigurationAlias(ProtocolConfigurationAlias newProtocolConfigurationAlias, NotificationChain msgs) {
		ProtocolConfigurationAlias oldProtocolConfigurationAlias = protocolConfigurationAlias;
		protocolConfigurationAlias = newProtocolConfigurationAlias;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, ProtocolPackage.PROTOCOL__PROTOCOL_CONFIGURATION_ALIAS, oldProtocolConfigurationAlias, newProtocolConfigurationAlias);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setProtocolConfigurationAlias(ProtocolConfigurationAlias newProtocolConfigurationAlias) {
		if (newProtocolConfigurationAlias != protocolConfigurationAlias) {
			NotificationChain msgs = null;
			if (protocolConfigurationAlias != null)
				msgs = ((InternalEObject)protocolConfigurationAlias).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - ProtocolPackage.PROTOCOL__PROTOCOL_CONFIGURATION_ALIAS, null, msgs);
			if (newProtocolConfigurationAlias != null)
				msgs = ((InternalEObject)newProtocolConfigurationAlias).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - ProtocolPackage.PROTOCOL__PROTOCOL_CONFIGURATION_ALIAS, null, msgs);
			msgs = basicSetProtocolConfigurationAlias(newProtocolConfigurationAlias, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ProtocolPackage.PROTOCOL__PROTOCOL_CONFIGURATION_ALIAS, newProtocolConfigurationAlias, newProtocolConfigurationAlias));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case ProtocolPackage.PROTOCOL__PROTOCOL_CONFIGURATION_ALIAS:
				return basicSetProtocolConfigurationAlias(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case ProtocolPackage.PROTOCOL__NAME:
				return getName();
			case ProtocolPackage.PROTOCOL__SELECTED:
				return isSelected() ? Boolean.TRUE : Boolean.FALSE;
			case ProtocolPackage.PROTOCOL__PROTOCOL_CONFIGURATION_ALIAS:
				return getProtocolConfigurationAlias();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case ProtocolPackage.PROTOCOL__NAME:
				setName((String)newValue);
				return;
			case ProtocolPackage.PROTOCOL__SELECTED:
				setSelected(((Boolean)newValue).booleanValue());
				return;
			case ProtocolPackage.PROTOCOL__PROTOCOL_CONFIGURATION_ALIAS:
				setProtocolConfigurationAlias((ProtocolConfigurationAlias)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case ProtocolPackage.PROTOCOL__NAME:
				setName(NAME_EDEFAULT);
				return;
			case ProtocolPackage.PROTOCOL__SELECTED:
				setSelected(SELECTED_EDEFAULT);
				return;
			case ProtocolPackage.PROTOCOL__PROTOCOL_CONFIGURATION_ALIAS:
				setProtocolConfigurationAlias((ProtocolConfigurationAlias)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case ProtocolPackage.PROTOCOL__NAME:
				return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
			case ProtocolPackage.PROTOCOL__SELECTED:
				return selected != SELECTED_EDEFAULT;
			case ProtocolPackage.PROTOCOL__PROTOCOL_CONFIGURATION_ALIAS:
				return protocolConfigurationAlias != null;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (name: ");
		result.append(name);
		result.append(", selected: ");
		result.append(selected);
		result.append(')');
		return result.toString();
	}

} //ProtocolImpl
