/*
 * Holds an EMF model object that owns a list of SSL configurations as its one feature, ID 0. The
 * list is created lazily on first access. The reflective eGet, eSet, eUnset, eIsSet and
 * eInverseRemove route ID 0 to that list and pass any other ID to EObjectImpl. A lookup by alias
 * scans the list in order.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.security.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.SSLConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.SSLConfigurationManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.SecurityPackage;

import java.util.Collection;
import java.util.Iterator;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class SSLConfigurationManagerImpl extends EObjectImpl implements SSLConfigurationManager {

	protected EList sslConfiguration = null;

	protected SSLConfigurationManagerImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return SecurityPackage.Literals.SSL_CONFIGURATION_MANAGER;
	}

	public  EList getSSLConfiguration() {
		if (sslConfiguration == null) {
			// Created on first call, so an untouched manager holds no list; the containment list
			// makes this object the container of each added configuration.
			sslConfiguration = new EObjectContainmentEList(SSLConfiguration.class, this, 0);
		}
		return sslConfiguration;
	}

	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 0:
				// Called when a contained configuration leaves, so it is dropped from the list
				// without re-firing the inverse update.
				return ((InternalEList)getSSLConfiguration()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getSSLConfiguration();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				// Replacement clears, then adds every element of newValue, which must be a
				// Collection; an empty collection leaves the list empty.
				getSSLConfiguration().clear();
				getSSLConfiguration().addAll((Collection)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				getSSLConfiguration().clear();
				return;
		}
		super.eUnset(featureID);
	}

	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				// Reads the field instead of the getter so the query never creates the list; an
				// empty list counts as unset.
				return sslConfiguration != null && !sslConfiguration.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Get the {@link SSLConfiguration} with the specified alias.
	 * 
	 * @param storeAlias
	 */
	public SSLConfiguration getSSLConfiguration(String storeAlias) {
		// Compares aliases in list order and returns the first match; returns null when none
		// matches or the list is empty.
		for (Iterator iter = getSSLConfiguration().iterator(); iter.hasNext();) {
			SSLConfiguration store = (SSLConfiguration) iter.next();
			if (store.getAlias().equals(storeAlias))
				return store;
		}
		return null;
	}

} //SSLConfigurationManagerImpl
