/*
 * EMF model object built on DataCorrelationImpl that owns a list of data sources as a containment
 * reference. getDataSources creates the list on first use. The reflective eGet, eSet, eUnset,
 * eIsSet and eInverseRemove methods all reach the list through feature ID 0, the same ID the list
 * is constructed with, so notifications and inverse removal name the right feature. Other features
 * fall through to the dynamic handlers.
 */
package com.ibm.rational.test.lt.models.behavior.data.impl;

import com.ibm.rational.test.lt.models.behavior.data.DataPackage;
import com.ibm.rational.test.lt.models.behavior.data.DataSource;
import com.ibm.rational.test.lt.models.behavior.data.DataSourceHost;

import java.util.Collection;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc --> An implementation of the model object '
 * <em><b>Host</b></em>'. <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.data.impl.DataSourceHostImpl#getDataSources <em>Data Sources</em>}</li>
 * </ul>
 * </p>
 */
public class DataSourceHostImpl extends DataCorrelationImpl implements
		DataSourceHost {
	/**
	 * The cached value of the '{@link #getDataSources() <em>Data Sources</em>}'
	 * containment reference list. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getDataSources()
	 * @ordered
	 */
	protected EList dataSources = null;

	protected DataSourceHostImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return DataPackage.eINSTANCE.getDataSourceHost();
	}

	public EList getDataSources() {
		if (dataSources == null) {
			// Created lazily; as a containment list, each DataSource added to it gets this host as
			// its container.
			dataSources = new EObjectContainmentEList(DataSource.class, this,
					0);
		}
		return dataSources;
	}

	public void dataSourcesToDisplay() {
		// Not supported; every call throws.
		throw new UnsupportedOperationException();
	}

	public NotificationChain eInverseRemove(InternalEObject otherEnd,
			int featureID, Class baseClass, NotificationChain msgs) {
		if (featureID >= 0) {
			switch (eDerivedStructuralFeatureID(featureID, baseClass)) {
			case 0:
				return ((InternalEList) getDataSources()).basicRemove(otherEnd,
						msgs);
			}
			return eDynamicInverseRemove(otherEnd, featureID, baseClass, msgs);
		}
		// A negative feature ID denotes the container side, so this object is detached from its
		// own container rather than from the list.
		return eBasicSetContainer(null, featureID, msgs);
	}

	public Object eGet(EStructuralFeature eFeature, boolean resolve) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
		case 0:
			return getDataSources();
		}
		return eDynamicGet(eFeature, resolve);
	}

	public void eSet(EStructuralFeature eFeature, Object newValue) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
		case 0:
			// Replaces the whole content: the list is cleared first, then filled from newValue,
			// which must be a Collection.
			getDataSources().clear();
			getDataSources().addAll((Collection) newValue);
			return;
		}
		eDynamicSet(eFeature, newValue);
	}

	public void eUnset(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
		case 0:
			getDataSources().clear();
			return;
		}
		eDynamicUnset(eFeature);
	}

	public boolean eIsSet(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
		case 0:
			// Reads the field rather than the getter, so the check does not create an empty list;
			// a created but empty list still counts as unset.
			return dataSources != null && !dataSources.isEmpty();
		}
		return eDynamicIsSet(eFeature);
	}
} // DataSourceHostImpl
