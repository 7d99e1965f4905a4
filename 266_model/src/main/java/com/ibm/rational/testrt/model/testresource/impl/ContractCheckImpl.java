/*
 * An EMF model object that owns an ordered list of contract rules under feature ID 3. The list is
 * created on first access and holds its rules by containment, so each rule added gets this object
 * as its container. Reflective get, set, unset and is-set calls switch on the feature ID and
 * handle only 3 here. Every other ID is passed to TestResourceImpl.
 */
package com.ibm.rational.testrt.model.testresource.impl;

import com.ibm.rational.testrt.model.testresource.ContractCheck;
import com.ibm.rational.testrt.model.testresource.ContractRule;
import com.ibm.rational.testrt.model.testresource.TestresourcePackage;

import java.util.Collection;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class ContractCheckImpl extends TestResourceImpl implements ContractCheck {

	/**
	 * Stays null until get_contractRule is first called; eIsSet reads the field directly so that a
	 * query never creates the list.
	 */
	protected EList<ContractRule>	_contractRule;

	protected ContractCheckImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return TestresourcePackage.Literals.CONTRACT_CHECK;
	}

	/**
	 * The ID 3 given to the list must match the case 3 branches below, since notifications and
	 * inverse removal use it to identify this feature.
	 */
	public EList<ContractRule> get_contractRule() {
		if (_contractRule == null) {
			_contractRule = new EObjectContainmentEList<ContractRule>(ContractRule.class, this, 3);
		}
		return _contractRule;
	}

	/**
	 * EMF calls this when a contained rule is being detached, for example when it moves to another
	 * container; basicRemove drops it without firing the inverse update a second time and adds its
	 * notification to msgs.
	 */
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 3:
				return ((InternalEList<?>) get_contractRule()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 3:
				// resolve and coreType do not affect this feature: the live list is returned, so
				// changes to it change this object.
				return get_contractRule();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 3:
				// Clearing first makes eSet a full replacement: setting [a, b] on a list holding
				// [c] leaves exactly [a, b]; a newValue that is not a Collection fails at the
				// cast.
				get_contractRule().clear();
				get_contractRule().addAll((Collection<? extends ContractRule>) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	public void eUnset(int featureID) {
		switch (featureID) {
			case 3:
				// Unset empties the list but keeps the list object, so later getters return the
				// same instance.
				get_contractRule().clear();
				return;
		}
		super.eUnset(featureID);
	}

	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 3:
				// An empty list counts as unset, so eSet with an empty collection also makes this
				// false.
				return _contractRule != null && !_contractRule.isEmpty();
		}
		return super.eIsSet(featureID);
	}

} //ContractCheckImpl
