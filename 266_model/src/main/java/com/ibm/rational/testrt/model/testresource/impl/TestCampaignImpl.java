/*
 * Models a test campaign as a test resource that owns an ordered list of test suite calls at
 * feature 3, built lazily by getCalls. The reflective eGet, eSet, eUnset, eIsSet and
 * eInverseRemove methods map feature 3 onto that list. They hand any other ID to the inherited
 * resource implementation.
 */
package com.ibm.rational.testrt.model.testresource.impl;

import com.ibm.rational.testrt.model.testresource.TestCampaign;
import com.ibm.rational.testrt.model.testresource.TestSuiteCall;
import com.ibm.rational.testrt.model.testresource.TestresourcePackage;

import java.util.Collection;

import org.eclipse.core.resources.IFile;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class TestCampaignImpl extends TestResourceImpl implements TestCampaign {
	protected EList<TestSuiteCall> calls;
	protected TestCampaignImpl() {
		super();
	}
	protected EClass eStaticClass() {
		return TestresourcePackage.Literals.TEST_CAMPAIGN;
	}
	public EList<TestSuiteCall> getCalls() {
		if(calls == null)
			calls = new EObjectContainmentEList<TestSuiteCall>(TestSuiteCall.class, this, 3);
		return calls;
	}
	public IFile getSourceFile() {
				    throw new UnsupportedOperationException();
	}
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch(featureID) {
			case 3:
				// basicRemove takes the call out of the list without calling back into the call
				// object, which is already handling its own move.
				return ((InternalEList<?>)getCalls()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch(featureID) {
			case 3:
				return getCalls();
		}
		return super.eGet(featureID, resolve, coreType);
	}
	public void eSet(int featureID, Object newValue) {
		switch(featureID) {
			case 3:
				getCalls().clear();
				// Whole-list replacement; newValue must be a Collection of TestSuiteCall.
				getCalls().addAll((Collection<? extends TestSuiteCall>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}
	public void eUnset(int featureID) {
		switch(featureID) {
			case 3:
				getCalls().clear();
				return;
		}
		super.eUnset(featureID);
	}
	public boolean eIsSet(int featureID) {
		switch(featureID) {
			case 3:
				// An empty list and a list never created both count as unset, so eUnset(3)
				// followed by eIsSet(3) gives false.
				return calls != null && !calls.isEmpty();
		}
		return super.eIsSet(featureID);
	}
}
