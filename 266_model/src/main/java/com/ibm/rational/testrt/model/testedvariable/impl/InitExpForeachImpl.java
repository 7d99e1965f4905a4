/*
 * Initialize expression that owns an ordered list of InitExpSimple children on top of
 * InitExpMultipleImpl. The list is created on first access and is a containment list, so adding a
 * child makes this object its container and removes the child from any previous container.
 * eInverseRemove is the hook EMF calls when a child leaves, and the reflective methods expose the
 * list as a whole.
 */
package com.ibm.rational.testrt.model.testedvariable.impl;

import com.ibm.rational.testrt.model.testedvariable.InitExpForeach;
import com.ibm.rational.testrt.model.testedvariable.InitExpSimple;
import com.ibm.rational.testrt.model.testedvariable.TestedvariablePackage;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class InitExpForeachImpl extends InitExpMultipleImpl implements InitExpForeach {

	/**
	 * Stays null until getChildren is first called, so an object that never had children allocates
	 * no list.
	 */
	protected EList<InitExpSimple> children;

	protected InitExpForeachImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return TestedvariablePackage.Literals.INIT_EXP_FOREACH;
	}

	public EList<InitExpSimple> getChildren() {
		// Lazy creation: the containment list is bound to this owner and feature ID so that adds
		// and removes update each child's container.
		if (children == null) {
			children = new EObjectContainmentEList<InitExpSimple>(InitExpSimple.class, this, TestedvariablePackage.INIT_EXP_FOREACH__CHILDREN);
		}
		return children;
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case TestedvariablePackage.INIT_EXP_FOREACH__CHILDREN:
				// basicRemove drops the child without calling back into the child, which avoids a
				// loop while EMF is already detaching it.
				return ((InternalEList<?>)getChildren()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case TestedvariablePackage.INIT_EXP_FOREACH__CHILDREN:
				return getChildren();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case TestedvariablePackage.INIT_EXP_FOREACH__CHILDREN:
				// Replacing the whole feature clears first, detaching the old children, then adds
				// the new collection in its order.
				getChildren().clear();
				getChildren().addAll((java.util.Collection<? extends InitExpSimple>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case TestedvariablePackage.INIT_EXP_FOREACH__CHILDREN:
				getChildren().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case TestedvariablePackage.INIT_EXP_FOREACH__CHILDREN:
				// Tests the field directly so a never-created list is not allocated; an empty list
				// counts as unset.
				return children != null && !children.isEmpty();
		}
		return super.eIsSet(featureID);
	}
}
