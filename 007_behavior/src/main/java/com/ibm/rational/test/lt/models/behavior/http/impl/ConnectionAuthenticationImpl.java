/*
 * Implements an EMF model object for connection authentication in an HTTP test that holds two
 * containment lists, substituters as feature 0 and data sources as feature 1, each created on
 * first access. The reflective eGet, eSet, eUnset, eIsSet and eInverseRemove send those two
 * feature IDs to the lists and pass any other ID to the dynamic handlers. eBaseStructuralFeatureID
 * and eDerivedStructuralFeatureID translate between these local IDs and the IDs of the
 * SubstituterHost and DataSourceHost interfaces. Those interface Class objects are loaded by name
 * once and cached in static fields. processRemoval hands the object to DataUtil as both host
 * kinds.
 */
package com.ibm.rational.test.lt.models.behavior.http.impl;

import com.ibm.rational.test.lt.models.behavior.data.DataSourceHost;
import com.ibm.rational.test.lt.models.behavior.data.SubstituterHost;
import com.ibm.rational.test.lt.models.behavior.data.util.DataUtil;
import com.ibm.rational.test.lt.models.behavior.http.ConnectionAuthentication;
import com.ibm.rational.test.lt.models.behavior.http.HttpPackage;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;

import java.util.Collection;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class ConnectionAuthenticationImpl extends HTTPBlockImpl implements ConnectionAuthentication {
	
	/**
	 * Stays null until getSubstituters is first called, and eIsSet treats null as unset.
	 */
	protected EList substituters = null;

	
	protected EList dataSources = null;

	protected ConnectionAuthenticationImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return HttpPackage.eINSTANCE.getConnectionAuthentication();
	}

	public String getAttributeValue(String attributeName) {
		// TODO: implement this method to return the 'Attribute Value' attribute
		throw new UnsupportedOperationException();
		
	}
	
	public String getCharset(String charsetName) {
		// TODO: implement this method to return the 'Charset' attribute
		throw new UnsupportedOperationException();
		
	}
	
	public EList getSubstituters() {
		if (substituters == null) {
			// The feature ID 0 passed here must match case 0 in every reflective switch. The list
			// owns its elements, so adding a substituter takes it out of any earlier container.
			substituters = new EObjectContainmentEList(substituterClass == null ? (substituterClass = loadClass("com.ibm.rational.test.lt.models.behavior.data.Substituter")) : substituterClass, this, 0);
		}
		return substituters;
	}	

	public void substitutersToDisplay() {
		// TODO: implement this method
		throw new UnsupportedOperationException();
		
	}	
	
	public EList getDataSources() {
		if (dataSources == null) {
			// Feature ID 1 ties this list to case 1 in the switches below and to base ID 0 of
			// DataSourceHost.
			dataSources = new EObjectContainmentEList(dataSourceClass == null ? (dataSourceClass = loadClass("com.ibm.rational.test.lt.models.behavior.data.DataSource")) : dataSourceClass, this, 1);
		}
		return dataSources;
	}	

	public void dataSourcesToDisplay() {
		// TODO: implement this method
		throw new UnsupportedOperationException();
		
	}

	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, Class baseClass, NotificationChain msgs) {
		// In EMF a negative ID marks the container reference rather than a local feature, so that
		// case detaches this object from its parent.
		if (featureID >= 0) {
			switch (eDerivedStructuralFeatureID(featureID, baseClass)) {
				case 0 :
					// basicRemove removes the element without starting another inverse update,
					// since the other end has already begun the removal.
					return ((InternalEList) getSubstituters()).basicRemove(otherEnd, msgs);
				case 1 :
					return ((InternalEList) getDataSources()).basicRemove(otherEnd, msgs);
			}
			return eDynamicInverseRemove(otherEnd, featureID, baseClass, msgs);
		 }
		 return eBasicSetContainer(null, featureID, msgs);
		
	}

	public Object eGet(EStructuralFeature eFeature, boolean resolve) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0 :
				return getSubstituters();
			case 1 :
				return getDataSources();
		}
		return eDynamicGet(eFeature, resolve);
		
	}

	public void eSet(EStructuralFeature eFeature, Object newValue) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0 :
				// Clearing before adding replaces the whole content. newValue must be a
				// Collection, or the cast throws ClassCastException.
				getSubstituters().clear();
				getSubstituters().addAll((Collection) newValue);
				return;
			case 1 :
				getDataSources().clear();
				getDataSources().addAll((Collection) newValue);
				return;
		}
		eDynamicSet(eFeature, newValue);
		
	}

	public void eUnset(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0 :
				// Unsetting a list feature means emptying it. The list object itself stays in
				// place.
				getSubstituters().clear();
				return;
			case 1 :
				getDataSources().clear();
				return;
		}
		eDynamicUnset(eFeature);
		
	}

	public boolean eIsSet(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0 :
				// Reads the field rather than the getter, so a query never creates an empty list.
				// An empty list counts as unset, just like null.
				return substituters != null && !substituters.isEmpty();
			case 1 :
				return dataSources != null && !dataSources.isEmpty();
		}
		return eDynamicIsSet(eFeature);
		
	}

	static Class substituterClass;

	static Class dataSourceClass;

	static Class dataCorrelationClass;

	static Class substituterHostClass;

	static Class dataSourceHostClass;

	/**
	 * Overridden to implement reflective features
	 */
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class baseClass) {
		// For DataCorrelation every ID maps to -1, so that interface adds no feature to this
		// class.
		if (baseClass == (dataCorrelationClass == null ? (dataCorrelationClass = loadClass("com.ibm.rational.test.lt.models.behavior.data.DataCorrelation")) : dataCorrelationClass)) {
			switch (derivedFeatureID) {
				default: return -1;
			}
		}
		// Example: derived ID 0 with SubstituterHost gives base ID 0. With DataSourceHost, derived
		// ID 1 gives 0 and derived ID 0 gives -1.
		if (baseClass == (substituterHostClass == null ? (substituterHostClass = loadClass("com.ibm.rational.test.lt.models.behavior.data.SubstituterHost")) : substituterHostClass)) {
			switch (derivedFeatureID) {
				case 0: return 0;
				default: return -1;
			}
		}
		if (baseClass == (dataSourceHostClass == null ? (dataSourceHostClass = loadClass("com.ibm.rational.test.lt.models.behavior.data.DataSourceHost")) : dataSourceHostClass)) {
			switch (derivedFeatureID) {
				case 1: return 0;
				default: return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	/**
	 * Overridden to implement reflective features
	 */
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class baseClass) {
		// Reverses eBaseStructuralFeatureID: base ID 0 of SubstituterHost maps back to local 0,
		// and base ID 0 of DataSourceHost maps back to local 1.
		if (baseClass == (dataCorrelationClass == null ? (dataCorrelationClass = loadClass("com.ibm.rational.test.lt.models.behavior.data.DataCorrelation")) : dataCorrelationClass)) {
			switch (baseFeatureID) {
				default: return -1;
			}
		}
		if (baseClass == (substituterHostClass == null ? (substituterHostClass = loadClass("com.ibm.rational.test.lt.models.behavior.data.SubstituterHost")) : substituterHostClass)) {
			switch (baseFeatureID) {
				case 0: return 0;
				default: return -1;
			}
		}
		if (baseClass == (dataSourceHostClass == null ? (dataSourceHostClass = loadClass("com.ibm.rational.test.lt.models.behavior.data.DataSourceHost")) : dataSourceHostClass)) {
			switch (baseFeatureID) {
				case 0: return 1;
				default: return -1;
			}
		}
		// Any other base class falls through to the mapping of HTTPBlockImpl.
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}

	public void processRemoval(LTTest test) {
		// The casts need this object to implement both host interfaces, or they throw
		// ClassCastException. Data sources are processed before substituters.
		DataUtil.processRemoval(test, (DataSourceHost) this);
		DataUtil.processRemoval(test, (SubstituterHost) this);
	}

	/**
	 * Converts the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so the
	 * cached lookups can call it inline without a try block.
	 */
	static Class loadClass(String name){try {return Class.forName(name);} catch (ClassNotFoundException ex){throw new NoClassDefFoundError(ex.getMessage());}}
} //ConnectionAuthenticationImpl
