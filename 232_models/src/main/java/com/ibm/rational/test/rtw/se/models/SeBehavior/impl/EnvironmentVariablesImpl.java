/*
 * Holds an ordered list of CBNameValuePair children as a block in the behavior model. The list can
 * be reached through a typed getter and through EMF's reflective eGet, eSet, eUnset and eIsSet
 * under feature ID 5. It is a containment list created lazily on first access, so the pairs it
 * holds are owned by this object, and eInverseRemove keeps the list in step when a pair is taken
 * elsewhere. Any other feature ID falls through to CBBlockImpl.
 */
package com.ibm.rational.test.rtw.se.models.SeBehavior.impl;

import com.ibm.rational.test.common.models.behavior.CBNameValuePair;
import com.ibm.rational.test.common.models.behavior.impl.CBBlockImpl;
import com.ibm.rational.test.rtw.se.models.SeBehavior.EnvironmentVariables;
import com.ibm.rational.test.rtw.se.models.SeBehavior.SeBehaviorPackage;

import java.util.Collection;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class EnvironmentVariablesImpl extends CBBlockImpl implements EnvironmentVariables {
	public static final String copyright =
			"***************************************************************\r\n"
			+ "Licensed Materials - Property of Example Corp\r\n"
			+ "com.ibm.rational.test.lt.navigator\r\n"
			+ "\ufffd Copyright Example Corporation 2013. All Rights Reserved.\r\n"
			+ "U.S. Government Users Restricted Rights - Use, duplication or disclosure\r\n"
			+ "restricted by GSA ADP Schedule Contract with Example Corp. \r\n"
			+ "***************************************************************";


	/**
	 * The cached value of the '{@link #getEnvVariables() <em>Env Variables</em>}' containment reference list.
	 * @see #getEnvVariables()
	 */
	protected EList envVariables;


	protected EnvironmentVariablesImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return SeBehaviorPackage.Literals.ENVIRONMENT_VARIABLES;
	}

	/**
	 * Creates the list on the first call and returns that same instance afterwards, so callers may
	 * add to it directly. The list is typed to CBNameValuePair and records feature ID 5, so its
	 * notifications and inverse updates name this feature.
	 */
	@Override
	public EList getEnvVariables() {
		if (envVariables == null) {
			envVariables = new EObjectContainmentEList(CBNameValuePair.class, this, 5);
		}
		return envVariables;
	}

	/**
	 * Called by EMF when a contained pair is detached from this owner, for example when it is
	 * added to another container. basicRemove drops it from the list without sending the inverse
	 * update back to the pair, which is already handling its own side.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 5:
				return ((InternalEList)getEnvVariables()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 5:
				return getEnvVariables();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * Replaces the whole list: clearing first and then adding means a collection of two pairs
	 * leaves exactly those two, in that order. newValue must be a Collection or the cast fails.
	 */
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 5:
				getEnvVariables().clear();
				getEnvVariables().addAll((Collection)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 5:
				getEnvVariables().clear();
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * An empty list counts as unset, so calling getEnvVariables(), which creates an empty list,
	 * does not make this return true.
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 5:
				return envVariables != null && !envVariables.isEmpty();
		}
		return super.eIsSet(featureID);
	}

} //EnvironmentVariablesImpl
