package com.ibm.rational.test.lt.models.wscore.datamodel.protocol.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationAlias;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Configuration Alias</b></em>': the name under which a
 * call finds its transport's configuration.
 * <!-- end-user-doc -->
 * @generated
 */
public class ProtocolConfigurationAliasImpl extends EObjectImpl implements ProtocolConfigurationAlias {
	protected static final String NAME_EDEFAULT = null;

	protected String name = NAME_EDEFAULT;

	protected ProtocolConfigurationAliasImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ProtocolPackage.Literals.PROTOCOL_CONFIGURATION_ALIAS;
	}

	public String getName() {
		return name;
	}

	public void setName(String newName) {
		String oldName = name;
		name = newName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ProtocolPackage.PROTOCOL_CONFIGURATION_ALIAS__NAME, oldName, name));
	}

	/**
	 * True for the default alias of a transport (HTTP, JMS or MQ).
	 * @generated NOT
	 */
	public boolean isDefault() {
		return IsDefault(getName());
	}

	/**
	 * True for the name of the default alias of a transport (HTTP, JMS or MQ).
	 * @generated NOT
	 */
	public static boolean IsDefault(String name) {
		return DEFAULT_HTTP_ALIAS.equals(name) || DEFAULT_JMS_ALIAS.equals(name) || DEFAULT_MQ_ALIAS.equals(name);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case ProtocolPackage.PROTOCOL_CONFIGURATION_ALIAS__NAME:
				return getName();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case ProtocolPackage.PROTOCOL_CONFIGURATION_ALIAS__NAME:
				setName((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case ProtocolPackage.PROTOCOL_CONFIGURATION_ALIAS__NAME:
				setName(NAME_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case ProtocolPackage.PROTOCOL_CONFIGURATION_ALIAS__NAME:
				return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (name: ");
		result.append(name);
		result.append(')');
		return result.toString();
	}

} //ProtocolConfigurationAliasImpl
