/*
 * Records one call made to a stub during a run: a call number and a contained list of results for
 * the call's parameters. The call number is feature 0 and the parameter list is feature 1. The
 * setter, the lazy list getter and the reflective eGet, eSet, eUnset and eIsSet all rely on those
 * numbers and pass any other number to EObjectImpl.
 */
package com.ibm.rational.testrt.model.run.impl;

import com.ibm.rational.testrt.model.run.AbstractVariableResult;
import com.ibm.rational.testrt.model.run.RunPackage;
import com.ibm.rational.testrt.model.run.StubCallResult;

import java.util.Collection;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class StubCallResultImpl extends EObjectImpl implements StubCallResult {
	/**
	 * Null default, so eIsSet(0) is true for any stored number, including 0.
	 */
	protected static final Integer CALL_NUM_EDEFAULT = null;
	protected Integer callNum = CALL_NUM_EDEFAULT;
	protected EList<AbstractVariableResult> parametersResults;

	protected StubCallResultImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return RunPackage.Literals.STUB_CALL_RESULT;
	}

	public Integer getCallNum() {
		return callNum;
	}

	public void setCallNum(Integer newCallNum) {
		Integer oldCallNum = callNum;
		callNum = newCallNum;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, 1, 0, oldCallNum, callNum));
	}

	/**
	 * Built on first call. The list contains its AbstractVariableResult elements under feature 1,
	 * so adding one makes this object its container.
	 */
	public EList<AbstractVariableResult> getParametersResults() {
		if (parametersResults == null) {
			parametersResults = new EObjectContainmentEList<AbstractVariableResult>(
					AbstractVariableResult.class, this, 1);
		}
		return parametersResults;
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd,
			int featureID, NotificationChain msgs) {
		switch (featureID) {
		case 1:
			// Removes a parameter result that was detached from this container from the other
			// side, without sending a notification back to it.
			return ((InternalEList<?>) getParametersResults()).basicRemove(
					otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 0:
			return getCallNum();
		case 1:
			return getParametersResults();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 0:
			setCallNum((Integer) newValue);
			return;
		case 1:
			// Clearing before adding means eSet replaces the contents rather than appending to
			// them.
			getParametersResults().clear();
			getParametersResults()
					.addAll(
							(Collection<? extends AbstractVariableResult>) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case 0:
			setCallNum(CALL_NUM_EDEFAULT);
			return;
		case 1:
			getParametersResults().clear();
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 0:
			return CALL_NUM_EDEFAULT == null ? callNum != null
					: !CALL_NUM_EDEFAULT.equals(callNum);
		case 1:
			// A list never created and an empty list both count as unset.
			return parametersResults != null && !parametersResults.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy())
			return super.toString();

		// Only callNum is printed; the parameter results are left out.
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (callNum: ");
		result.append(callNum);
		result.append(')');
		return result.toString();
	}
}
