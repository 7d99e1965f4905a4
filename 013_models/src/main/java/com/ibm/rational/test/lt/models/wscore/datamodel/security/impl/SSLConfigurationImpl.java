package com.ibm.rational.test.lt.models.wscore.datamodel.security.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeyConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.SSLConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.SecurityPackage;
import com.ibm.rational.test.lt.models.wscore.utils.ReferencedString;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsCreationUtil;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>SSL Configuration</b></em>': an SSL configuration under its alias, its key and trust stores, whether it uses its key store and whether it trusts every server.
 * <!-- end-user-doc -->
 * @generated
 */
public class SSLConfigurationImpl extends EObjectImpl implements SSLConfiguration {
	protected static final String ALIAS_EDEFAULT = null;

	protected String alias = ALIAS_EDEFAULT;

	protected static final Boolean ALWAYS_TRUE_TRUST_STORE_EDEFAULT = null;

	protected Boolean alwaysTrueTrustStore = ALWAYS_TRUE_TRUST_STORE_EDEFAULT;

	protected KeyConfiguration key = null;

	protected KeyConfiguration trust = null;

	protected static final Boolean USE_KEY_STORE_EDEFAULT = null;

	protected Boolean useKeyStore = USE_KEY_STORE_EDEFAULT;

	protected SSLConfigurationImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return SecurityPackage.Literals.SSL_CONFIGURATION;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String newAlias) {
		String oldAlias = alias;
		alias = newAlias;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, SecurityPackage.SSL_CONFIGURATION__ALIAS, oldAlias, alias));
	}

	public Boolean getAlwaysTrueTrustStore() {
		return alwaysTrueTrustStore;
	}

	public void setAlwaysTrueTrustStore(Boolean newAlwaysTrueTrustStore) {
		Boolean oldAlwaysTrueTrustStore = alwaysTrueTrustStore;
		alwaysTrueTrustStore = newAlwaysTrueTrustStore;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, SecurityPackage.SSL_CONFIGURATION__ALWAYS_TRUE_TRUST_STORE, oldAlwaysTrueTrustStore, alwaysTrueTrustStore));
	}

	public KeyConfiguration getKey() {
		return key;
	}

	public NotificationChain basicSetKey(KeyConfiguration newKey, NotificationChain msgs) {
		KeyConfiguration oldKey = key;
		key = newKey;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, SecurityPackage.SSL_CONFIGURATION__KEY, oldKey, newKey);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setKey(KeyConfiguration newKey) {
		if (newKey != key) {
			NotificationChain msgs = null;
			if (key != null)
				msgs = ((InternalEObject)key).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - SecurityPackage.SSL_CONFIGURATION__KEY, null, msgs);
			if (newKey != null)
				msgs = ((InternalEObject)newKey).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - SecurityPackage.SSL_CONFIGURATION__KEY, null, msgs);
			msgs = basicSetKey(newKey, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, SecurityPackage.SSL_CONFIGURATION__KEY, newKey, newKey));
	}

	public KeyConfiguration getTrust() {
		return trust;
	}

	public NotificationChain basicSetTrust(KeyConfiguration newTrust, NotificationChain msgs) {
		KeyConfiguration oldTrust = trust;
		trust = newTrust;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, SecurityPackage.SSL_CONFIGURATION__TRUST, oldTrust, newTrust);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setTrust(KeyConfiguration newTrust) {
		if (newTrust != trust) {
			NotificationChain msgs = null;
			if (trust != null)
				msgs = ((InternalEObject)trust).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - SecurityPackage.SSL_CONFIGURATION__TRUST, null, msgs);
			if (newTrust != null)
				msgs = ((InternalEObject)newTrust).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - SecurityPackage.SSL_CONFIGURATION__TRUST, null, msgs);
			msgs = basicSetTrust(newTrust, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, SecurityPackage.SSL_CONFIGURATION__TRUST, newTrust, newTrust));
	}

	public Boolean getUseKeyStore() {
		return useKeyStore;
	}

	public void setUseKeyStore(Boolean newUseKeyStore) {
		Boolean oldUseKeyStore = useKeyStore;
		useKeyStore = newUseKeyStore;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, SecurityPackage.SSL_CONFIGURATION__USE_KEY_STORE, oldUseKeyStore, useKeyStore));
	}

	/** The features added to the class after the generated ones are kept by EMF's reflective store. */
	@Override
	protected int eStaticFeatureCount() {
		return SecurityPackage.SSL_CONFIGURATION_FEATURE_COUNT;
	}

	public boolean isUseTrustAlias() {
		return (Boolean) eGet(SecurityPackage.Literals.SSL_CONFIGURATION__USE_TRUST_ALIAS);
	}

	public void setUseTrustAlias(boolean value) {
		eSet(SecurityPackage.Literals.SSL_CONFIGURATION__USE_TRUST_ALIAS, value);
	}

	/** Made empty on first read, so that callers can read its value. */
	public ReferencedString getSelectedTrustAlias() {
		ReferencedString alias = (ReferencedString) eGet(SecurityPackage.Literals.SSL_CONFIGURATION__SELECTED_TRUST_ALIAS);
		if (alias == null) {
			alias = UtilsCreationUtil.createReferencedString(""); //$NON-NLS-1$
			eSet(SecurityPackage.Literals.SSL_CONFIGURATION__SELECTED_TRUST_ALIAS, alias);
		}
		return alias;
	}

	public void setSelectedTrustAlias(String value) {
		getSelectedTrustAlias().setValue(value);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case SecurityPackage.SSL_CONFIGURATION__KEY:
				return basicSetKey(null, msgs);
			case SecurityPackage.SSL_CONFIGURATION__TRUST:
				return basicSetTrust(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case SecurityPackage.SSL_CONFIGURATION__ALIAS:
				return getAlias();
			case SecurityPackage.SSL_CONFIGURATION__ALWAYS_TRUE_TRUST_STORE:
				return getAlwaysTrueTrustStore();
			case SecurityPackage.SSL_CONFIGURATION__KEY:
				return getKey();
			case SecurityPackage.SSL_CONFIGURATION__TRUST:
				return getTrust();
			case SecurityPackage.SSL_CONFIGURATION__USE_KEY_STORE:
				return getUseKeyStore();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case SecurityPackage.SSL_CONFIGURATION__ALIAS:
				setAlias((String)newValue);
				return;
			case SecurityPackage.SSL_CONFIGURATION__ALWAYS_TRUE_TRUST_STORE:
				setAlwaysTrueTrustStore((Boolean)newValue);
				return;
			case SecurityPackage.SSL_CONFIGURATION__KEY:
				setKey((KeyConfiguration)newValue);
				return;
			case SecurityPackage.SSL_CONFIGURATION__TRUST:
				setTrust((KeyConfiguration)newValue);
				return;
			case SecurityPackage.SSL_CONFIGURATION__USE_KEY_STORE:
				setUseKeyStore((Boolean)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case SecurityPackage.SSL_CONFIGURATION__ALIAS:
				setAlias(ALIAS_EDEFAULT);
				return;
			case SecurityPackage.SSL_CONFIGURATION__ALWAYS_TRUE_TRUST_STORE:
				setAlwaysTrueTrustStore(ALWAYS_TRUE_TRUST_STORE_EDEFAULT);
				return;
			case SecurityPackage.SSL_CONFIGURATION__KEY:
				setKey((KeyConfiguration)null);
				return;
			case SecurityPackage.SSL_CONFIGURATION__TRUST:
				setTrust((KeyConfiguration)null);
				return;
			case SecurityPackage.SSL_CONFIGURATION__USE_KEY_STORE:
				setUseKeyStore(USE_KEY_STORE_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case SecurityPackage.SSL_CONFIGURATION__ALIAS:
				return ALIAS_EDEFAULT == null ? alias != null : !ALIAS_EDEFAULT.equals(alias);
			case SecurityPackage.SSL_CONFIGURATION__ALWAYS_TRUE_TRUST_STORE:
				return ALWAYS_TRUE_TRUST_STORE_EDEFAULT == null ? alwaysTrueTrustStore != null : !ALWAYS_TRUE_TRUST_STORE_EDEFAULT.equals(alwaysTrueTrustStore);
			case SecurityPackage.SSL_CONFIGURATION__KEY:
				return key != null;
			case SecurityPackage.SSL_CONFIGURATION__TRUST:
				return trust != null;
			case SecurityPackage.SSL_CONFIGURATION__USE_KEY_STORE:
				return USE_KEY_STORE_EDEFAULT == null ? useKeyStore != null : !USE_KEY_STORE_EDEFAULT.equals(useKeyStore);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (alias: ");
		result.append(alias);
		result.append(", alwaysTrueTrustStore: ");
		result.append(alwaysTrueTrustStore);
		result.append(", useKeyStore: ");
		result.append(useKeyStore);
		result.append(')');
		return result.toString();
	}

} //SSLConfigurationImpl

