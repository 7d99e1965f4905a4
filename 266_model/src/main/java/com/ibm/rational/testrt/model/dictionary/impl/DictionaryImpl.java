/*
 * Test resource holding an ordered list of dictionary variables. The list is a containment list
 * created on first access, so variables added to it become children of this dictionary and leave
 * any previous parent. Reflective access and inverse removal route the ENTRY feature to that list
 * and defer every other feature to TestResourceImpl.
 */
package com.ibm.rational.testrt.model.dictionary.impl;

import com.ibm.rational.testrt.model.dictionary.Dictionary;
import com.ibm.rational.testrt.model.dictionary.DictionaryPackage;
import com.ibm.rational.testrt.model.dictionary.DictionaryVariable;
import com.ibm.rational.testrt.model.testresource.TestResource;
import com.ibm.rational.testrt.model.testresource.impl.TestResourceImpl;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class DictionaryImpl extends TestResourceImpl implements Dictionary {

	/**
	 * Null until getEntry is first called, which is why eIsSet checks for null before checking
	 * emptiness.
	 */
	protected EList<DictionaryVariable> entry;

	protected DictionaryImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DictionaryPackage.Literals.DICTIONARY;
	}

	public EList<DictionaryVariable> getEntry() {
		if (entry == null) {
			// The ENTRY feature ID passed here is stored as each child's containing feature, which
			// is how eInverseRemove later recognises it.
			entry = new EObjectContainmentEList<DictionaryVariable>(DictionaryVariable.class, this, DictionaryPackage.DICTIONARY__ENTRY);
		}
		return entry;
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case DictionaryPackage.DICTIONARY__ENTRY:
				// Runs when a variable is moved to another container or deleted. basicRemove takes
				// it out of the list without echoing the inverse change back.
				return ((InternalEList<?>)getEntry()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case DictionaryPackage.DICTIONARY__ENTRY:
				return getEntry();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case DictionaryPackage.DICTIONARY__ENTRY:
				// Whole-list replacement: existing entries are detached first, then the new
				// collection is added in iteration order.
				getEntry().clear();
				getEntry().addAll((java.util.Collection<? extends DictionaryVariable>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case DictionaryPackage.DICTIONARY__ENTRY:
				getEntry().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case DictionaryPackage.DICTIONARY__ENTRY:
				// An empty list and a list that was never created both count as unset.
				return entry != null && !entry.isEmpty();
		}
		return super.eIsSet(featureID);
	}
}
