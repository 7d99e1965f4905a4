/*
 * Holds the four attributes of a test action on top of those of TestStepImpl. It exposes them
 * through typed getters and setters and through EMF's reflective eGet, eSet, eUnset and eIsSet,
 * which dispatch on feature IDs 19 to 22 and pass any other ID to the superclass. Setters send
 * change notifications only when something listens. The parameter list is created on first access
 * as a containment list, so parameters belong to this action and are detached through
 * eInverseRemove.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.test.impl;

import com.ibm.rational.test.lt.models.behavior.moeb.test.TestAction;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestPackage;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestParameter;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An action of a test step: the action's id, its parameters (contained), the group of its
 * parameters and its synchronisation policy (features 19 to 22, after TestStep's 19).
 */
public class TestActionImpl extends TestStepImpl implements TestAction {

	/**
	 * With null defaults, eUnset writes null back and eIsSet treats a null value as unset, so
	 * setting an attribute to null is the same as unsetting it.
	 */
	protected static final String ACTION_ID_EDEFAULT = null;
	protected String actionId = ACTION_ID_EDEFAULT;
	protected EList<TestParameter> parameters;
	protected static final String PARAMETER_GROUP_ID_EDEFAULT = null;
	protected String parameterGroupId = PARAMETER_GROUP_ID_EDEFAULT;
	protected static final String SYNCH_POLICY_EDEFAULT = null;
	protected String synchPolicy = SYNCH_POLICY_EDEFAULT;

	@Override
	protected EClass eStaticClass() {
		return TestPackage.Literals.TEST_ACTION;
	}

	@Override
	public String getActionId() {
		return actionId;
	}

	/**
	 * The notification carries the old and new value under feature ID 19, which must stay in step
	 * with the cases in eGet, eSet, eUnset and eIsSet.
	 */
	public void setActionId(String newActionId) {
		String oldActionId = actionId;
		actionId = newActionId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 19, oldActionId, actionId));
	}

	public EList<TestParameter> getParameters() {
		if (parameters == null) {
			// Created lazily with this action as owner and feature ID 20, so adding a parameter
			// makes this action its container.
			parameters = new EObjectContainmentEList<TestParameter>(TestParameter.class, this, 20);
		}
		return parameters;
	}

	public String getParameterGroupId() {
		return parameterGroupId;
	}

	public void setParameterGroupId(String newParameterGroupId) {
		String oldParameterGroupId = parameterGroupId;
		parameterGroupId = newParameterGroupId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 21, oldParameterGroupId, parameterGroupId));
	}

	public String getSynchPolicy() {
		return synchPolicy;
	}

	public void setSynchPolicy(String newSynchPolicy) {
		String oldSynchPolicy = synchPolicy;
		synchPolicy = newSynchPolicy;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 22, oldSynchPolicy, synchPolicy));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		// Called by EMF when a contained parameter leaves this action, for example when it is
		// added to another container. basicRemove drops it from the list without calling back into
		// the parameter.
		if (featureID == 20)
			return ((InternalEList<?>) getParameters()).basicRemove(otherEnd, msgs);
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 19:
				return getActionId();
			case 20:
				return getParameters();
			case 21:
				return getParameterGroupId();
			case 22:
				return getSynchPolicy();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 19:
				setActionId((String) newValue);
				return;
			// Replaces the whole list, so newValue must be a collection of TestParameter objects.
			case 20:
				getParameters().clear();
				getParameters().addAll((Collection<? extends TestParameter>) newValue);
				return;
			case 21:
				setParameterGroupId((String) newValue);
				return;
			case 22:
				setSynchPolicy((String) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 19:
				setActionId(ACTION_ID_EDEFAULT);
				return;
			case 20:
				// Empties the list but keeps it, so eIsSet for feature 20 answers false again.
				getParameters().clear();
				return;
			case 21:
				setParameterGroupId(PARAMETER_GROUP_ID_EDEFAULT);
				return;
			case 22:
				setSynchPolicy(SYNCH_POLICY_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 19:
				return actionId != null;
			case 20:
				// Checks for null first so that asking does not create the list. A list that was
				// created and then emptied, for example after eUnset(20), also counts as unset.
				return parameters != null && !parameters.isEmpty();
			case 21:
				return parameterGroupId != null;
			case 22:
				return synchPolicy != null;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// For a proxy the attribute values are left out and only the superclass text is returned.
		if (eIsProxy())
			return super.toString();
		return super.toString() + " (actionId: " + actionId + ", parameterGroupId: " + parameterGroupId //$NON-NLS-1$ //$NON-NLS-2$
				+ ", synchPolicy: " + synchPolicy + ')'; //$NON-NLS-1$
	}
}
