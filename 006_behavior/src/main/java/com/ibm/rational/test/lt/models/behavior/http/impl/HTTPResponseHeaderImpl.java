/*
 * Implements the EMF model object for an HTTP response header that, besides the inherited value,
 * owns a single containment list of data sources, created on first access. Its own feature
 * numbering gives that list ID 1. eBaseStructuralFeatureID and eDerivedStructuralFeatureID
 * translate between that ID and feature 0 of DataSourceHost, and eInverseRemove relies on this
 * translation to remove a child from the list. The reflective accessors handle only the value
 * feature directly and pass every other feature to the dynamic fallbacks. Classes named by string
 * are loaded once through classOf and cached in static fields.
 */
package com.ibm.rational.test.lt.models.behavior.http.impl;

import com.ibm.rational.test.lt.models.behavior.http.HTTPResponseHeader;
import com.ibm.rational.test.lt.models.behavior.http.HttpPackage;

import java.util.Collection;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class HTTPResponseHeaderImpl extends HTTPHeaderImpl implements HTTPResponseHeader {


	/**
	 * The cached value of the '{@link #getDataSources() <em>Data Sources</em>}' containment reference list.
	 * <br> Gives the data sources contained by the header.
	 * 
	 * @see #getDataSources()
	 */
	protected EList dataSources = null;

	protected HTTPResponseHeaderImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return HttpPackage.eINSTANCE.getHTTPResponseHeader();
	}

	/**
	 * Gives the data sources contained by the header.
	 */
	public EList getDataSources() {
		if (dataSources == null) {
			// Feature ID 1 is what added children record as their containing feature, so it must
			// match case 1 in eInverseRemove and the DataSourceHost mapping.
			dataSources = new EObjectContainmentEList(
					dataSourceClass == null ? (dataSourceClass = classOf("com.ibm.rational.test.lt.models.behavior.data.DataSource")) : dataSourceClass,
					this, 1);
		}
		return dataSources;
	}

	public String getAttributeValue(final String name) {
		throw new UnsupportedOperationException();
	}

	public String getCharset(final String defLocaleCharset) {
		throw new UnsupportedOperationException();
	}

	public void dataSourcesToDisplay() {
		throw new UnsupportedOperationException();
	}

	public NotificationChain eInverseRemove(final InternalEObject otherEnd, final int featureId, final Class baseClass, NotificationChain msgs) {
		// A negative featureId denotes the container side, so in that case only this header's
		// container link is cleared.
		if (featureId >= 0) {
			// Feature 0 of DataSourceHost translates to 1 here, so the child is removed from
			// dataSources through basicRemove.
			switch (eDerivedStructuralFeatureID(featureId, baseClass)) {
				case 1:
					return ((InternalEList)getDataSources()).basicRemove(otherEnd, msgs);
				default:
					return eDynamicInverseRemove(otherEnd, featureId, baseClass, msgs);
			}
		}
		return eBasicSetContainer(null, featureId, msgs);
	}

	public Object eGet(final EStructuralFeature eFeature, final boolean resolve) {
		// The data source list is not handled here; it reaches eDynamicGet like any other
		// unmatched feature.
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case HttpPackage.HTTP_RESPONSE_HEADER__VALUE:
				return getValue();
		}
		return eDynamicGet(eFeature, resolve);
	}

	public void eSet(final EStructuralFeature eFeature, final Object newValue) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case HttpPackage.HTTP_RESPONSE_HEADER__VALUE:
				setValue((String)newValue);
				return;
		}
		eDynamicSet(eFeature, newValue);
	}

	public void eUnset(final EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case HttpPackage.HTTP_RESPONSE_HEADER__VALUE:
				setValue(VALUE_EDEFAULT);
				return;
		}
		eDynamicUnset(eFeature);
	}

	public boolean eIsSet(final EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case HttpPackage.HTTP_RESPONSE_HEADER__VALUE:
				// The value counts as set whenever it differs from VALUE_EDEFAULT; this check is
				// null-safe in both directions.
				return VALUE_EDEFAULT == null ? value != null : !VALUE_EDEFAULT.equals(value);
		}
		return eDynamicIsSet(eFeature);
	}

	public int eBaseStructuralFeatureID(final int derivedFeatureID, final Class baseClass) {
		// DataCorrelation contributes no features here, so any ID under it gives -1.
		if (baseClass == (dataCorrelationClass == null ? (dataCorrelationClass = classOf("com.ibm.rational.test.lt.models.behavior.data.DataCorrelation")) : dataCorrelationClass)) {
			switch (derivedFeatureID) {
				default:
					return -1;
			}
		}
		// Local ID 1 is DataSourceHost's feature 0; every other ID is -1 for that class.
		if (baseClass == (dataSourceHostClass == null ? (dataSourceHostClass = classOf("com.ibm.rational.test.lt.models.behavior.data.DataSourceHost")) : dataSourceHostClass)) {
			switch (derivedFeatureID) {
				case 1:
					return 0;
				default:
					return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	public int eDerivedStructuralFeatureID(final int baseFeatureID, final Class baseClass) {
		if (baseClass == (dataCorrelationClass == null ? (dataCorrelationClass = classOf("com.ibm.rational.test.lt.models.behavior.data.DataCorrelation")) : dataCorrelationClass)) {
			switch (baseFeatureID) {
				default:
					return -1;
			}
		}
		// This mirrors eBaseStructuralFeatureID: base 0 under DataSourceHost yields 1. Changing
		// one mapping requires changing the other.
		if (baseClass == (dataSourceHostClass == null ? (dataSourceHostClass = classOf("com.ibm.rational.test.lt.models.behavior.data.DataSourceHost")) : dataSourceHostClass)) {
			switch (baseFeatureID) {
				case 0:
					return 1;
				default:
					return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}

	// classes
	static Class dataSourceClass;
	/**
	 * These static fields are filled lazily by the conditional lookups and are shared by every
	 * instance.
	 */
	static Class dataCorrelationClass;
	static Class dataSourceHostClass;

	/**
	 * A ClassNotFoundException becomes NoClassDefFoundError, so the lazy getters and ID mappers
	 * need no checked exception handling.
	 */
	static Class classOf(final String className) {
		try {
			return Class.forName(className);
		} catch (final ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
