/*
 * Model object for a block that owns a list of variables. The list is created on first use as a
 * containment list, and the reflective overrides route the variables feature to it while passing
 * every other feature to the block superclass. Adding a variable makes this object its container.
 * eInverseRemove lets the list drop a variable that is being moved to another container.
 */
package com.ibm.rational.test.common.models.behavior.impl;

import com.ibm.rational.test.common.models.behavior.*;
import com.ibm.rational.test.common.models.behavior.BehaviorPackage;
import com.ibm.rational.test.common.models.behavior.CBVariable;
import com.ibm.rational.test.common.models.behavior.CBVariableContainer;
import java.util.Collection;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class CBVariableContainerImpl extends CBBlockImpl implements CBVariableContainer {
	protected EList<CBVariable> variables;

	public CBVariableContainerImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return BehaviorPackage.Literals.CB_VARIABLE_CONTAINER;
	}

	public EList<CBVariable> getVariables() {
		if (variables == null) {
			// The list is created lazily, so an object with no variables never allocates one. The
			// feature ID comes from this object's class, so it stays right in subclasses.
			variables = new EObjectContainmentEList<CBVariable>(CBVariable.class, this, eClass().getFeatureID(BehaviorPackage.Literals.CB_VARIABLE_CONTAINER__VARIABLES));
		}
		return variables;
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		EStructuralFeature f = eClass().getEStructuralFeature(featureID);
		if (f == BehaviorPackage.Literals.CB_VARIABLE_CONTAINER__VARIABLES)
			return getVariables();
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		EStructuralFeature f = eClass().getEStructuralFeature(featureID);
		if (f == BehaviorPackage.Literals.CB_VARIABLE_CONTAINER__VARIABLES) {
			// Replacing the whole value clears first and then appends in order: setting [a, b]
			// over [c] leaves [a, b].
			getVariables().clear();
			getVariables().addAll((Collection<? extends CBVariable>) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		EStructuralFeature f = eClass().getEStructuralFeature(featureID);
		if (f == BehaviorPackage.Literals.CB_VARIABLE_CONTAINER__VARIABLES) {
			getVariables().clear();
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		EStructuralFeature f = eClass().getEStructuralFeature(featureID);
		// An empty list counts as unset, the same as a list that was never created.
		if (f == BehaviorPackage.Literals.CB_VARIABLE_CONTAINER__VARIABLES)
			return variables != null && !variables.isEmpty();
		return super.eIsSet(featureID);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		EStructuralFeature f = eClass().getEStructuralFeature(featureID);
		if (f == BehaviorPackage.Literals.CB_VARIABLE_CONTAINER__VARIABLES)
			return ((InternalEList<?>) getVariables()).basicRemove(otherEnd, msgs);
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}
}
