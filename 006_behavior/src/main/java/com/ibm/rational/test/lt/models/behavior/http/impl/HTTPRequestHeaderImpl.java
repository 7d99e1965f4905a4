/*
 * Implements the EMF model object for an HTTP request header that, besides the inherited value,
 * owns two containment lists: substituters and data sources. Both lists are created on first
 * access. The reflective accessors eGet, eSet, eUnset and eIsSet handle only the value feature
 * directly and pass every other feature to the dynamic fallbacks. eBaseStructuralFeatureID and
 * eDerivedStructuralFeatureID translate between this class's feature numbers (1 for substituters,
 * 2 for data sources) and feature 0 of SubstituterHost and DataSourceHost. eInverseRemove uses
 * that translation to pick which list drops a removed child. Classes named by string are loaded
 * once through classOf and kept in static fields shared by all instances.
 */
package com.ibm.rational.test.lt.models.behavior.http.impl;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.behavior.http.HTTPRequest;
import com.ibm.rational.test.lt.models.behavior.http.HTTPRequestHeader;
import com.ibm.rational.test.lt.models.behavior.http.HttpPackage;

import java.util.Collection;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class HTTPRequestHeaderImpl extends HTTPHeaderImpl implements HTTPRequestHeader {


	/**
	 * The cached value of the '{@link #getSubstituters() <em>Substituters</em>}' containment reference list.
	 * <br> Gives the substituter masters contained by the header.
	 * 
	 * @see #getSubstituters()
	 */
	protected EList substituters = null;

	/**
	 * The cached value of the '{@link #getDataSources() <em>Data Sources</em>}' containment reference list.
	 * <br> Gives the data sources contained by the header.
	 * 
	 * @see #getDataSources()
	 */
	protected EList dataSources = null;

	protected HTTPRequestHeaderImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return HttpPackage.eINSTANCE.getHTTPRequestHeader();
	}

	public EList getSubstituters() {
		// The list is created lazily with feature ID 1. Children added to it record this header as
		// their container under that ID, so the number must stay equal to case 1 in eInverseRemove
		// and to the SubstituterHost mapping below.
		if (substituters == null) {
			substituters = new EObjectContainmentEList(
					substituterClass == null ? (substituterClass = classOf("com.ibm.rational.test.lt.models.behavior.data.Substituter")) : substituterClass,
					this, 1);
		}
		return substituters;
	}

	/**
	 * Gives the data sources contained by the header.
	 */
	public EList getDataSources() {
		// The list is created lazily with feature ID 2, which must match case 2 in eInverseRemove
		// and the DataSourceHost mapping in eDerivedStructuralFeatureID.
		if (dataSources == null) {
			dataSources = new EObjectContainmentEList(
					dataSourceClass == null ? (dataSourceClass = classOf("com.ibm.rational.test.lt.models.behavior.data.DataSource")) : dataSourceClass,
					this, 2);
		}
		return dataSources;
	}

	public String getAttributeValue(final String name) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Returns the charset of the containing request, or null if the header is not inside a request.
	 */
	public String getCharset(final String defLocaleCharset) {
		// The charset comes only from a parent that is an HTTPRequest; any other parent, or none,
		// yields null.
		final CBActionElement container= getParent();
		if (container instanceof HTTPRequest)
			return ((HTTPRequest)container).getCharset();
		return null;
	}

	public void substitutersToDisplay() {
		throw new UnsupportedOperationException();
	}

	public void dataSourcesToDisplay() {
		throw new UnsupportedOperationException();
	}

	public NotificationChain eInverseRemove(final InternalEObject otherEnd, final int featureId, final Class baseClass, NotificationChain msgs) {
		// A negative featureId is EMF's encoding for the container side, so in that case the
		// header only clears its own container link.
		if (featureId >= 0) {
			// Translates the incoming ID into this class's numbering. For example, feature 0 given
			// with SubstituterHost maps to 1, so the child is removed from substituters through
			// basicRemove and its notification is added to msgs.
			switch (eDerivedStructuralFeatureID(featureId, baseClass)) {
				case 1:
					return ((InternalEList)getSubstituters()).basicRemove(otherEnd, msgs);
				case 2:
					return ((InternalEList)getDataSources()).basicRemove(otherEnd, msgs);
				default:
					return eDynamicInverseRemove(otherEnd, featureId, baseClass, msgs);
			}
		}
		return eBasicSetContainer(null, featureId, msgs);
	}

	public Object eGet(final EStructuralFeature eFeature, final boolean resolve) {
		// Any feature other than value falls through to eDynamicGet, including the two lists.
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case HttpPackage.HTTP_REQUEST_HEADER__VALUE:
				return getValue();
		}
		return eDynamicGet(eFeature, resolve);
	}

	public void eSet(final EStructuralFeature eFeature, final Object newValue) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case HttpPackage.HTTP_REQUEST_HEADER__VALUE:
				// A newValue that is not a String fails this cast with ClassCastException.
				setValue((String)newValue);
				return;
		}
		eDynamicSet(eFeature, newValue);
	}

	public void eUnset(final EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case HttpPackage.HTTP_REQUEST_HEADER__VALUE:
				// Unsetting writes VALUE_EDEFAULT back through setValue rather than assigning the
				// field directly.
				setValue(VALUE_EDEFAULT);
				return;
		}
		eDynamicUnset(eFeature);
	}

	public boolean eIsSet(final EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case HttpPackage.HTTP_REQUEST_HEADER__VALUE:
				// Both branches compare against the default without risking a null dereference.
				// For example, with a null default, the value "" counts as set.
				return VALUE_EDEFAULT == null ? value != null : !VALUE_EDEFAULT.equals(value);
		}
		return eDynamicIsSet(eFeature);
	}

	public int eBaseStructuralFeatureID(final int derivedFeatureID, final Class baseClass) {
		// DataCorrelation contributes no features here, so every ID asked for under it maps to -1.
		if (baseClass == (dataCorrelationClass == null ? (dataCorrelationClass = classOf("com.ibm.rational.test.lt.models.behavior.data.DataCorrelation")) : dataCorrelationClass)) {
			switch (derivedFeatureID) {
				default:
					return -1;
			}
		}
		// The only feature of SubstituterHost, base 0, is this class's 1; any other ID is -1.
		if (baseClass == (substituterHostClass == null ? (substituterHostClass = classOf("com.ibm.rational.test.lt.models.behavior.data.SubstituterHost")) : substituterHostClass)) {
			switch (derivedFeatureID) {
				case 1:
					return 0;
				default:
					return -1;
			}
		}
		if (baseClass == (dataSourceHostClass == null ? (dataSourceHostClass = classOf("com.ibm.rational.test.lt.models.behavior.data.DataSourceHost")) : dataSourceHostClass)) {
			switch (derivedFeatureID) {
				case 2:
					return 0;
				default:
					return -1;
			}
		}
		// Base classes not matched above are resolved by the superclass chain.
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	public int eDerivedStructuralFeatureID(final int baseFeatureID, final Class baseClass) {
		// This is the exact inverse of eBaseStructuralFeatureID, for example base 0 under
		// DataSourceHost gives 2. The two methods must be changed together.
		if (baseClass == (dataCorrelationClass == null ? (dataCorrelationClass = classOf("com.ibm.rational.test.lt.models.behavior.data.DataCorrelation")) : dataCorrelationClass)) {
			switch (baseFeatureID) {
				default:
					return -1;
			}
		}
		if (baseClass == (substituterHostClass == null ? (substituterHostClass = classOf("com.ibm.rational.test.lt.models.behavior.data.SubstituterHost")) : substituterHostClass)) {
			switch (baseFeatureID) {
				case 0:
					return 1;
				default:
					return -1;
			}
		}
		if (baseClass == (dataSourceHostClass == null ? (dataSourceHostClass = classOf("com.ibm.rational.test.lt.models.behavior.data.DataSourceHost")) : dataSourceHostClass)) {
			switch (baseFeatureID) {
				case 0:
					return 2;
				default:
					return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}

	// classes
	static Class substituterClass;
	/**
	 * These static fields are filled on first use by the conditional expressions above; while a
	 * field is still null, the next use simply calls Class.forName again.
	 */
	static Class dataSourceClass;
	static Class dataCorrelationClass;
	static Class substituterHostClass;
	static Class dataSourceHostClass;

	/**
	 * A missing class is rethrown as NoClassDefFoundError, an Error, so callers need no throws
	 * clause and the failure appears at the first lookup that needs it.
	 */
	static Class classOf(final String className) {
		try {
			return Class.forName(className);
		} catch (final ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
