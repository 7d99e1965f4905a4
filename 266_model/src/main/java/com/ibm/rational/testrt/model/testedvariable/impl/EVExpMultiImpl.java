/*
 * Adds an owned, ordered list of child ExpectedExpression objects to the checked expression, so
 * expressions can nest. The list is created on first access, and its elements take this object as
 * their container. The reflective methods handle the children feature first and then delegate to
 * EVExpCheckedImpl, which keeps the comparator.
 */
package com.ibm.rational.testrt.model.testedvariable.impl;

import com.ibm.rational.testrt.model.testedvariable.EVExpMulti;
import com.ibm.rational.testrt.model.testedvariable.ExpectedExpression;
import com.ibm.rational.testrt.model.testedvariable.TestedvariablePackage;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class EVExpMultiImpl extends EVExpCheckedImpl implements EVExpMulti {

	/**
	 * Stays null until getChildren is first called, so eIsSet can answer without creating the
	 * list.
	 */
	protected EList<ExpectedExpression> children;

	protected EVExpMultiImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return TestedvariablePackage.Literals.EV_EXP_MULTI;
	}

	public EList<ExpectedExpression> getChildren() {
		if (children == null) {
			children = new EObjectContainmentEList<ExpectedExpression>(ExpectedExpression.class, this, TestedvariablePackage.EV_EXP_MULTI__CHILDREN);
		}
		return children;
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case TestedvariablePackage.EV_EXP_MULTI__CHILDREN:
				// Used when a child moves to another container; basicRemove drops it without
				// making another inverse call.
				return ((InternalEList<?>)getChildren()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case TestedvariablePackage.EV_EXP_MULTI__CHILDREN:
				return getChildren();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case TestedvariablePackage.EV_EXP_MULTI__CHILDREN:
				// Clear followed by addAll gives replace semantics. For example, setting [x] on
				// [y, z] leaves [x], and y and z are detached.
				getChildren().clear();
				getChildren().addAll((java.util.Collection<? extends ExpectedExpression>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case TestedvariablePackage.EV_EXP_MULTI__CHILDREN:
				getChildren().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case TestedvariablePackage.EV_EXP_MULTI__CHILDREN:
				// An empty list counts as unset, the same as a list never created.
				return children != null && !children.isEmpty();
		}
		return super.eIsSet(featureID);
	}
}
