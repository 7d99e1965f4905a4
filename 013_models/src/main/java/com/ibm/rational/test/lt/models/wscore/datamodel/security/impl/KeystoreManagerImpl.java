package com.ibm.rational.test.lt.models.wscore.datamodel.security.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeyStoreConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeystoreManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.SecurityPackage;
import java.util.Collection;
import java.util.Iterator;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Keystore Manager</b></em>': the key stores that the security algorithms use.
 * <!-- end-user-doc -->
 * @generated
 */
public class KeystoreManagerImpl extends EObjectImpl implements KeystoreManager {
	protected EList keyStoreConfiguration = null;

	protected KeystoreManagerImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return SecurityPackage.Literals.KEYSTORE_MANAGER;
	}

	public EList getKeyStoreConfiguration() {
		if (keyStoreConfiguration == null) {
			keyStoreConfiguration = new EObjectContainmentEList(KeyStoreConfiguration.class, this, SecurityPackage.KEYSTORE_MANAGER__KEY_STORE_CONFIGURATION);
		}
		return keyStoreConfiguration;
	}

	/**
	 * The first key store whose alias is the name, null when none is.
	 * @generated NOT
	 */
	public KeyStoreConfiguration getKeyStoreConfiguration(String name) {
		for (Iterator iter = getKeyStoreConfiguration().iterator(); iter.hasNext();) {
			KeyStoreConfiguration store = (KeyStoreConfiguration) iter.next();
			if (store.getAlias() != null && store.getAlias().equals(name))
				return store;
		}
		return null;
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case SecurityPackage.KEYSTORE_MANAGER__KEY_STORE_CONFIGURATION:
				return ((InternalEList)getKeyStoreConfiguration()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case SecurityPackage.KEYSTORE_MANAGER__KEY_STORE_CONFIGURATION:
				return getKeyStoreConfiguration();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case SecurityPackage.KEYSTORE_MANAGER__KEY_STORE_CONFIGURATION:
				getKeyStoreConfiguration().clear();
				getKeyStoreConfiguration().addAll((Collection)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case SecurityPackage.KEYSTORE_MANAGER__KEY_STORE_CONFIGURATION:
				getKeyStoreConfiguration().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case SecurityPackage.KEYSTORE_MANAGER__KEY_STORE_CONFIGURATION:
				return keyStoreConfiguration != null && !keyStoreConfiguration.isEmpty();
		}
		return super.eIsSet(featureID);
	}

} //KeystoreManagerImpl

