package com.ibm.rational.test.lt.models.wscore.datamodel.security.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeyConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeyStoreConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.SecurityPackage;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Key Store Configuration</b></em>': a key store under its alias.
 * <!-- end-user-doc -->
 * @generated
 */
public class KeyStoreConfigurationImpl extends EObjectImpl implements KeyStoreConfiguration {
	protected static final String ALIAS_EDEFAULT = null;

	protected String alias = ALIAS_EDEFAULT;

	protected KeyConfiguration keyConfiguration = null;

	protected KeyStoreConfigurationImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return SecurityPackage.Literals.KEY_STORE_CONFIGURATION;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String newAlias) {
		String oldAlias = alias;
		alias = newAlias;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, SecurityPackage.KEY_STORE_CONFIGURATION__ALIAS, oldAlias, alias));
	}

	public KeyConfiguration getKeyConfiguration() {
		return keyConfiguration;
	}

	public NotificationChain basicSetKeyConfiguration(KeyConfiguration newKeyConfiguration, NotificationChain msgs) {
		KeyConfiguration oldKeyConfiguration = keyConfiguration;
		keyConfiguration = newKeyConfiguration;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, SecurityPackage.KEY_STORE_CONFIGURATION__KEY_CONFIGURATION, oldKeyConfiguration, newKeyConfiguration);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setKeyConfiguration(KeyConfiguration newKeyConfiguration) {
		if (newKeyConfiguration != keyConfiguration) {
			NotificationChain msgs = null;
			if (keyConfiguration != null)
				msgs = ((InternalEObject)keyConfiguration).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - SecurityPackage.KEY_STORE_CONFIGURATION__KEY_CONFIGURATION, null, msgs);
			if (newKeyConfiguration != null)
				msgs = ((InternalEObject)newKeyConfiguration).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - SecurityPackage.KEY_STORE_CONFIGURATION__KEY_CONFIGURATION, null, msgs);
			msgs = basicSetKeyConfiguration(newKeyConfiguration, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, SecurityPackage.KEY_STORE_CONFIGURATION__KEY_CONFIGURATION, newKeyConfiguration, newKeyConfiguration));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case SecurityPackage.KEY_STORE_CONFIGURATION__KEY_CONFIGURATION:
				return basicSetKeyConfiguration(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case SecurityPackage.KEY_STORE_CONFIGURATION__ALIAS:
				return getAlias();
			case SecurityPackage.KEY_STORE_CONFIGURATION__KEY_CONFIGURATION:
				return getKeyConfiguration();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case SecurityPackage.KEY_STORE_CONFIGURATION__ALIAS:
				setAlias((String)newValue);
				return;
			case SecurityPackage.KEY_STORE_CONFIGURATION__KEY_CONFIGURATION:
				setKeyConfiguration((KeyConfiguration)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case SecurityPackage.KEY_STORE_CONFIGURATION__ALIAS:
				setAlias(ALIAS_EDEFAULT);
				return;
			case SecurityPackage.KEY_STORE_CONFIGURATION__KEY_CONFIGURATION:
				setKeyConfiguration((KeyConfiguration)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case SecurityPackage.KEY_STORE_CONFIGURATION__ALIAS:
				return ALIAS_EDEFAULT == null ? alias != null : !ALIAS_EDEFAULT.equals(alias);
			case SecurityPackage.KEY_STORE_CONFIGURATION__KEY_CONFIGURATION:
				return keyConfiguration != null;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (alias: ");
		result.append(alias);
		result.append(')');
		return result.toString();
	}

} //KeyStoreConfigurationImpl

