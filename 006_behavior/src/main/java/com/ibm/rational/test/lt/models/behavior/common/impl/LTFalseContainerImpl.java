/*
 * Container model object that keeps only the elements list it inherits from its base class. Its
 * generic eGet, eSet, eUnset, eIsSet and eInverseRemove methods route the
 * LT_FALSE_CONTAINER__ELEMENTS ID to that list and hand any other ID to the dynamic handlers.
 */
package com.ibm.rational.test.lt.models.behavior.common.impl;

import com.ibm.rational.test.lt.models.behavior.common.CommonPackage;
import com.ibm.rational.test.lt.models.behavior.common.LTFalseContainer;

import java.util.Collection;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>LT False Container</b></em>'.
 */
public class LTFalseContainerImpl extends LTContainerImpl implements LTFalseContainer {
	protected LTFalseContainerImpl() {
		super();
	}

	/**
	 * The elements list is inherited; only the elements feature is handled here, and any other feature goes
	 * to the dynamic handlers.
	 */
	protected EClass eStaticClass() {
		return CommonPackage.eINSTANCE.getLTFalseContainer();
	}

	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, Class baseClass, NotificationChain msgs) {
		if (featureID >= 0) {
			switch (eDerivedStructuralFeatureID(featureID, baseClass)) {
				case CommonPackage.LT_FALSE_CONTAINER__ELEMENTS:
					// basicRemove takes the departing child out of the list without calling back
					// to it, since that child is already detaching itself.
					return ((InternalEList)getElements()).basicRemove(otherEnd, msgs);
				default:
					return eDynamicInverseRemove(otherEnd, featureID, baseClass, msgs);
			}
		}
		// A negative ID means this container's own parent is releasing it, so only the container
		// link is cleared.
		return eBasicSetContainer(null, featureID, msgs);
	}

	public Object eGet(EStructuralFeature eFeature, boolean resolve) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case CommonPackage.LT_FALSE_CONTAINER__ELEMENTS:
				return getElements();
		}
		return eDynamicGet(eFeature, resolve);
	}

	public void eSet(EStructuralFeature eFeature, Object newValue) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case CommonPackage.LT_FALSE_CONTAINER__ELEMENTS:
				// This replaces the list rather than merging into it: the list is emptied first,
				// then filled in the order of newValue, which must be a Collection.
				getElements().clear();
				getElements().addAll((Collection)newValue);
				return;
		}
		eDynamicSet(eFeature, newValue);
	}

	public void eUnset(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case CommonPackage.LT_FALSE_CONTAINER__ELEMENTS:
				getElements().clear();
				return;
		}
		eDynamicUnset(eFeature);
	}

	public boolean eIsSet(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case CommonPackage.LT_FALSE_CONTAINER__ELEMENTS:
				// A list that was never created and an empty list both count as unset, so after
				// eUnset clears the list this returns false.
				return elements != null && !elements.isEmpty();
		}
		return eDynamicIsSet(eFeature);
	}

} //LTFalseContainerImpl
