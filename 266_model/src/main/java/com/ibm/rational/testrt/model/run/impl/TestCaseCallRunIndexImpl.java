/*
 * Holds an index entry for one test case call run: the test case ID, name, status, test case call
 * ID, the ID of the matching test case call result, and an owned list of coverage results. Setters
 * store values and raise SET notifications under feature IDs 0 to 5. The reflective eGet, eSet,
 * eUnset, eIsSet and eInverseRemove methods map those same IDs onto the typed accessors, and any
 * other ID goes to EObjectImpl. The result is referenced only by its string ID, while the coverage
 * results are held by containment.
 */
package com.ibm.rational.testrt.model.run.impl;

import com.ibm.rational.testrt.model.datatypes.CheckStatus;
import com.ibm.rational.testrt.model.run.CoverageResults;
import com.ibm.rational.testrt.model.run.RunPackage;
import com.ibm.rational.testrt.model.run.TestCaseCallRunIndex;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class TestCaseCallRunIndexImpl extends EObjectImpl implements
		TestCaseCallRunIndex {
	protected static final String TEST_CASE_ID_EDEFAULT = null;
	protected String testCaseId = TEST_CASE_ID_EDEFAULT;
	protected static final String NAME_EDEFAULT = null;
	protected String name = NAME_EDEFAULT;
	/**
	 * OK is the default status; setStatus swaps a null argument for it, so status is never null.
	 */
	protected static final CheckStatus STATUS_EDEFAULT = CheckStatus.OK;
	protected CheckStatus status = STATUS_EDEFAULT;
	protected static final String TEST_CASE_CALL_ID_EDEFAULT = null;
	protected String testCaseCallId = TEST_CASE_CALL_ID_EDEFAULT;
	protected static final String TEST_CASE_CALL_RESULT_ID_EDEFAULT = null;
	protected String testCaseCallResultId = TEST_CASE_CALL_RESULT_ID_EDEFAULT;

	/**
	 * Created on first call to getCoverageResults; stays null until then, and eIsSet reads null as
	 * unset.
	 */
	protected EList<CoverageResults> coverageResults;

	protected TestCaseCallRunIndexImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return RunPackage.Literals.TEST_CASE_CALL_RUN_INDEX;
	}

	public String getTestCaseId() {
		return testCaseId;
	}

	/**
	 * Feature ID 0 in this notification is the same ID that eGet, eSet, eUnset and eIsSet use for
	 * testCaseId.
	 */
	public void setTestCaseId(String newTestCaseId) {
		String oldTestCaseId = testCaseId;
		testCaseId = newTestCaseId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					0,
					oldTestCaseId, testCaseId));
	}

	public String getName() {
		return name;
	}

	public void setName(String newName) {
		String oldName = name;
		name = newName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					1, oldName, name));
	}

	public CheckStatus getStatus() {
		return status;
	}

	/**
	 * Passing null stores OK instead, so eUnset, which passes STATUS_EDEFAULT, and setStatus(null)
	 * reach the same state and both notify.
	 */
	public void setStatus(CheckStatus newStatus) {
		CheckStatus oldStatus = status;
		status = newStatus == null ? STATUS_EDEFAULT : newStatus;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					2, oldStatus,
					status));
	}

	public String getTestCaseCallId() {
		return testCaseCallId;
	}

	public void setTestCaseCallId(String newTestCaseCallId) {
		String oldTestCaseCallId = testCaseCallId;
		testCaseCallId = newTestCaseCallId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					3,
					oldTestCaseCallId, testCaseCallId));
	}

	public String getTestCaseCallResultId() {
		return testCaseCallResultId;
	}

	/**
	 * Stores only the string ID of the related result, not the result object; notification uses
	 * feature ID 4.
	 */
	public void setTestCaseCallResultId(String newTestCaseCallResultId) {
		String oldTestCaseCallResultId = testCaseCallResultId;
		testCaseCallResultId = newTestCaseCallResultId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(
					this,
					Notification.SET,
					4,
					oldTestCaseCallResultId, testCaseCallResultId));
	}

	/**
	 * Lazily built containment list under feature ID 5; adding an element makes this index its
	 * container.
	 */
	public EList<CoverageResults> getCoverageResults() {
		if (coverageResults == null) {
			coverageResults = new EObjectContainmentEList<CoverageResults>(
					CoverageResults.class, this,
					5);
		}
		return coverageResults;
	}

	/**
	 * Only the coverage list is a containment here, so only ID 5 needs basicRemove when a child is
	 * detached; every other ID goes to EObjectImpl.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd,
			int featureID, NotificationChain msgs) {
		switch (featureID) {
		case 5:
			return ((InternalEList<?>) getCoverageResults()).basicRemove(
					otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * The resolve and coreType flags are not used for IDs 0 to 5; they are only passed on for IDs
	 * handled by the superclass.
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 0:
			return getTestCaseId();
		case 1:
			return getName();
		case 2:
			return getStatus();
		case 3:
			return getTestCaseCallId();
		case 4:
			return getTestCaseCallResultId();
		case 5:
			return getCoverageResults();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * For ID 5 the list is cleared and refilled from newValue, which must be a Collection of
	 * CoverageResults; the other IDs cast newValue to String or CheckStatus and go through the
	 * setters so notifications fire.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 0:
			setTestCaseId((String) newValue);
			return;
		case 1:
			setName((String) newValue);
			return;
		case 2:
			setStatus((CheckStatus) newValue);
			return;
		case 3:
			setTestCaseCallId((String) newValue);
			return;
		case 4:
			setTestCaseCallResultId((String) newValue);
			return;
		case 5:
			getCoverageResults().clear();
			getCoverageResults().addAll(
					(Collection<? extends CoverageResults>) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Resets each scalar attribute to its default through its setter and empties the coverage list
	 * instead of discarding it.
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case 0:
			setTestCaseId(TEST_CASE_ID_EDEFAULT);
			return;
		case 1:
			setName(NAME_EDEFAULT);
			return;
		case 2:
			setStatus(STATUS_EDEFAULT);
			return;
		case 3:
			setTestCaseCallId(TEST_CASE_CALL_ID_EDEFAULT);
			return;
		case 4:
			setTestCaseCallResultId(TEST_CASE_CALL_RESULT_ID_EDEFAULT);
			return;
		case 5:
			getCoverageResults().clear();
			return;
		}
		super.eUnset(featureID);
	}

	/**
	 * String defaults are null, so string attributes count as set when non-null; the coverage list
	 * counts only when created and non-empty.
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 0:
			return TEST_CASE_ID_EDEFAULT == null ? testCaseId != null
					: !TEST_CASE_ID_EDEFAULT.equals(testCaseId);
		case 1:
			return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT
					.equals(name);
		case 2:
			// Any status other than the OK default counts as set, so an index whose status is
			// explicitly OK reports unset.
			return status != STATUS_EDEFAULT;
		case 3:
			return TEST_CASE_CALL_ID_EDEFAULT == null ? testCaseCallId != null
					: !TEST_CASE_CALL_ID_EDEFAULT.equals(testCaseCallId);
		case 4:
			return TEST_CASE_CALL_RESULT_ID_EDEFAULT == null ? testCaseCallResultId != null
					: !TEST_CASE_CALL_RESULT_ID_EDEFAULT
							.equals(testCaseCallResultId);
		case 5:
			return coverageResults != null && !coverageResults.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Proxies print only the superclass form; otherwise the five scalar attributes are appended in
	 * brackets, and the coverage list is left out.
	 */
	@Override
	public String toString() {
		if (eIsProxy())
			return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (testCaseId: ");
		result.append(testCaseId);
		result.append(", name: ");
		result.append(name);
		result.append(", status: ");
		result.append(status);
		result.append(", testCaseCallId: ");
		result.append(testCaseCallId);
		result.append(", testCaseCallResultId: ");
		result.append(testCaseCallResultId);
		result.append(')');
		return result.toString();
	}

}
