/*
 * Holds a host's list of Substituter children as an EMF containment list and exposes it both
 * directly and through the reflective eGet/eSet/eUnset/eIsSet calls. Feature ID 0 maps to that
 * list, and any other ID falls through to the dynamic feature handlers. The list is created on
 * first access, and its element class is loaded once by name and kept in a static field.
 */
package com.ibm.rational.test.lt.models.behavior.data.impl;

import com.ibm.rational.test.lt.models.behavior.data.DataPackage;
import com.ibm.rational.test.lt.models.behavior.data.SubstituterHost;

import java.util.Collection;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class SubstituterHostImpl extends DataCorrelationImpl implements SubstituterHost {
	/**
	 * The cached value of the '{@link #getSubstituters() <em>Substituters</em>}' containment reference list.
	 * @see #getSubstituters()
	 */
	protected EList substituters = null;

	protected SubstituterHostImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return DataPackage.eINSTANCE.getSubstituterHost();
	}

	/**
	 * Returns the value of the '<em><b>Substituters</b></em>' containment reference list.
	 * The type of the elements is '{@link com.ibm.rational.test.lt.models.behavior.data.Substituter}'.
	 * @return the value of the '<em>Substituters</em>' containment reference list.
	 */
	public EList getSubstituters() {
		if (substituters == null) {
			// Containment with this host as owner and feature ID 0 means each added substituter
			// gets this host as its container.
			substituters = new EObjectContainmentEList(substituterClass == null ? (substituterClass = loadClass("com.ibm.rational.test.lt.models.behavior.data.Substituter")) : substituterClass, this, 0);
		}
		return substituters;
	}

	public void substitutersToDisplay() {
		throw new UnsupportedOperationException();
	}

	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, Class baseClass, NotificationChain msgs) {
		// A negative ID refers to the container side, so only the container link is cleared below.
		if (featureID >= 0) {
			switch (eDerivedStructuralFeatureID(featureID, baseClass)) {
				case 0:
					// basicRemove takes the element out without calling back into it, adding any
					// notification to msgs.
					return ((InternalEList)getSubstituters()).basicRemove(otherEnd, msgs);
				default:
					return eDynamicInverseRemove(otherEnd, featureID, baseClass, msgs);
			}
		}
		return eBasicSetContainer(null, featureID, msgs);
	}

	public Object eGet(EStructuralFeature eFeature, boolean resolve) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				return getSubstituters();
		}
		return eDynamicGet(eFeature, resolve);
	}

	public void eSet(EStructuralFeature eFeature, Object newValue) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				// The whole list is replaced, so newValue must be a Collection; a null or other
				// type fails the cast.
				getSubstituters().clear();
				getSubstituters().addAll((Collection)newValue);
				return;
		}
		eDynamicSet(eFeature, newValue);
	}

	public void eUnset(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				getSubstituters().clear();
				return;
		}
		eDynamicUnset(eFeature);
	}

	public boolean eIsSet(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				// Reads the field rather than the getter so the check never creates the list; an
				// empty list counts as unset.
				return substituters != null && !substituters.isEmpty();
		}
		return eDynamicIsSet(eFeature);
	}
	static Class substituterClass;

	/**
	 * Loads a class by name, turning a missing class into a NoClassDefFoundError.
	 */
	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			// A missing class becomes an Error, so getSubstituters fails without a checked
			// exception.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

} //SubstituterHostImpl
