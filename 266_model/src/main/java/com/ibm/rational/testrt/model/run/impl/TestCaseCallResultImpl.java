/*
 * Holds the recorded result of one test case call: identifiers, name, an overall status, a stub
 * status, and owned collections of coverage results, check block results, for-each results,
 * for-each variable definitions and a string-keyed map of stub behavior results. Typed getters and
 * setters hold the state, and the reflective eGet, eSet, eUnset, eIsSet and eInverseRemove methods
 * route integer feature IDs 1 to 10 to those same accessors. Any other ID falls through to the
 * superclass. Each setter raises a SET notification carrying the same ID the reflective switches
 * use, so the IDs in the setters, the list constructors and the switches must stay in step.
 */
package com.ibm.rational.testrt.model.run.impl;

import com.ibm.rational.testrt.model.datatypes.CheckStatus;
import com.ibm.rational.testrt.model.impl.EObjectWithIDImpl;
import com.ibm.rational.testrt.model.run.CheckBlockResult;
import com.ibm.rational.testrt.model.run.CoverageResults;
import com.ibm.rational.testrt.model.run.ForEachResult;
import com.ibm.rational.testrt.model.run.ForEachVariableDefinition;
import com.ibm.rational.testrt.model.run.RunPackage;
import com.ibm.rational.testrt.model.run.StubBehaviorResult;
import com.ibm.rational.testrt.model.run.TestCaseCallResult;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.EcoreEMap;
import org.eclipse.emf.ecore.util.InternalEList;

public class TestCaseCallResultImpl extends EObjectWithIDImpl implements TestCaseCallResult {
	/**
	 * Created on first access by getCoverageResults; null until then, which eIsSet treats as
	 * unset.
	 */
	protected EList<CoverageResults> coverageResults;
	protected static final String TEST_CASE_CALL_ID_EDEFAULT = null;
	protected String testCaseCallId = TEST_CASE_CALL_ID_EDEFAULT;
	protected static final String NAME_EDEFAULT = null;
	protected String name = NAME_EDEFAULT;
	/**
	 * CheckStatus.OK is the default for both status fields; setStatus and setStubStatus fall back
	 * to it on null, so these fields are never null.
	 */
	protected static final CheckStatus STATUS_EDEFAULT = CheckStatus.OK;
	protected CheckStatus status = STATUS_EDEFAULT;
	protected static final String TEST_CASE_ID_EDEFAULT = null;
	protected String testCaseId = TEST_CASE_ID_EDEFAULT;
	protected static final CheckStatus STUB_STATUS_EDEFAULT = CheckStatus.OK;
	protected CheckStatus stubStatus = STUB_STATUS_EDEFAULT;
	protected EList<CheckBlockResult> checkBlocks;
	protected EList<ForEachResult> forEachs;
	protected EList<ForEachVariableDefinition> forEachVariableDefinitions;
	/**
	 * Keyed by string; entries are StubBehaviourMapImpl objects owned by this result, built lazily
	 * in getStubResults.
	 */
	protected EMap<String, StubBehaviorResult> stubResults;

	protected TestCaseCallResultImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return RunPackage.Literals.TEST_CASE_CALL_RESULT;
	}

	/**
	 * Built lazily as a containment list under feature ID 1, so adding a CoverageResults makes
	 * this object its container and takes it out of any earlier container.
	 */
	public EList<CoverageResults> getCoverageResults() {
		if (coverageResults == null) {
			coverageResults = new EObjectContainmentEList<CoverageResults>(
					CoverageResults.class, this,
					1);
		}
		return coverageResults;
	}

	public String getTestCaseCallId() {
		return testCaseCallId;
	}

	/**
	 * The old value is kept before assignment so the notification can report both old and new; the
	 * notification is only built when eNotificationRequired says something is listening.
	 */
	public void setTestCaseCallId(String newTestCaseCallId) {
		String oldTestCaseCallId = testCaseCallId;
		testCaseCallId = newTestCaseCallId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					2,
					oldTestCaseCallId, testCaseCallId));
	}

	public String getName() {
		return name;
	}

	public void setName(String newName) {
		String oldName = name;
		name = newName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					3, oldName, name));
	}

	public CheckStatus getStatus() {
		return status;
	}

	/**
	 * A null argument is stored as OK, not null, so eUnset, which passes the default, and
	 * setStatus(null) leave the same state.
	 */
	public void setStatus(CheckStatus newStatus) {
		CheckStatus oldStatus = status;
		status = newStatus == null ? STATUS_EDEFAULT : newStatus;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					4, oldStatus, status));
	}

	public String getTestCaseId() {
		return testCaseId;
	}

	public void setTestCaseId(String newTestCaseId) {
		String oldTestCaseId = testCaseId;
		testCaseId = newTestCaseId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					5,
					oldTestCaseId, testCaseId));
	}

	public CheckStatus getStubStatus() {
		return stubStatus;
	}

	/**
	 * Same null-to-OK rule as setStatus; the SET notification uses feature ID 6, matching eGet and
	 * eSet.
	 */
	public void setStubStatus(CheckStatus newStubStatus) {
		CheckStatus oldStubStatus = stubStatus;
		stubStatus = newStubStatus == null ? STUB_STATUS_EDEFAULT
				: newStubStatus;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					6,
					oldStubStatus, stubStatus));
	}

	public EList<CheckBlockResult> getCheckBlocks() {
		if (checkBlocks == null) {
			checkBlocks = new EObjectContainmentEList<CheckBlockResult>(
					CheckBlockResult.class, this,
					7);
		}
		return checkBlocks;
	}

	public EList<ForEachResult> getForEachs() {
		if (forEachs == null) {
			forEachs = new EObjectContainmentEList<ForEachResult>(
					ForEachResult.class, this,
					8);
		}
		return forEachs;
	}

	public EList<ForEachVariableDefinition> getForEachVariableDefinitions() {
		if (forEachVariableDefinitions == null) {
			forEachVariableDefinitions = new EObjectContainmentEList<ForEachVariableDefinition>(
					ForEachVariableDefinition.class,
					this,
					9);
		}
		return forEachVariableDefinitions;
	}

	/**
	 * Built lazily as an EcoreEMap whose entries are StubBehaviourMapImpl instances typed by
	 * RunPackage.Literals.STUB_BEHAVIOUR_MAP and contained under feature ID 10.
	 */
	public EMap<String, StubBehaviorResult> getStubResults() {
		if (stubResults == null) {
			stubResults = new EcoreEMap<String, StubBehaviorResult>(
					RunPackage.Literals.STUB_BEHAVIOUR_MAP,
					StubBehaviourMapImpl.class, this,
					10);
		}
		return stubResults;
	}

	/**
	 * Called when a contained child is being detached; the feature ID picks the owning collection,
	 * and basicRemove drops the child without firing another inverse update, adding any
	 * notifications to msgs.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd,
			int featureID, NotificationChain msgs) {
		switch (featureID) {
		case 1:
			return ((InternalEList<?>) getCoverageResults()).basicRemove(
					otherEnd, msgs);
		case 7:
			return ((InternalEList<?>) getCheckBlocks()).basicRemove(otherEnd,
					msgs);
		case 8:
			return ((InternalEList<?>) getForEachs()).basicRemove(otherEnd,
					msgs);
		case 9:
			return ((InternalEList<?>) getForEachVariableDefinitions())
					.basicRemove(otherEnd, msgs);
		case 10:
			return ((InternalEList<?>) getStubResults()).basicRemove(otherEnd,
					msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * For ID 10 the coreType flag picks the form: true returns the EMap itself, false returns its
	 * java.util.Map view from map().
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 1:
			return getCoverageResults();
		case 2:
			return getTestCaseCallId();
		case 3:
			return getName();
		case 4:
			return getStatus();
		case 5:
			return getTestCaseId();
		case 6:
			return getStubStatus();
		case 7:
			return getCheckBlocks();
		case 8:
			return getForEachs();
		case 9:
			return getForEachVariableDefinitions();
		case 10:
			if (coreType)
				return getStubResults();
			else
				return getStubResults().map();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * Collection features are replaced wholesale: the list is cleared, then every element of
	 * newValue is added, so newValue must be a Collection of the right element type.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 1:
			getCoverageResults().clear();
			getCoverageResults().addAll(
					(Collection<? extends CoverageResults>) newValue);
			return;
		case 2:
			setTestCaseCallId((String) newValue);
			return;
		case 3:
			setName((String) newValue);
			return;
		case 4:
			setStatus((CheckStatus) newValue);
			return;
		case 5:
			setTestCaseId((String) newValue);
			return;
		case 6:
			setStubStatus((CheckStatus) newValue);
			return;
		case 7:
			getCheckBlocks().clear();
			getCheckBlocks().addAll(
					(Collection<? extends CheckBlockResult>) newValue);
			return;
		case 8:
			getForEachs().clear();
			getForEachs()
					.addAll((Collection<? extends ForEachResult>) newValue);
			return;
		case 9:
			getForEachVariableDefinitions()
					.clear();
			getForEachVariableDefinitions()
					.addAll(
							(Collection<? extends ForEachVariableDefinition>) newValue);
			return;
		// The stub map is cast to EStructuralFeature.Setting and its set method replaces the map's
		// contents with newValue.
		case 10:
			((EStructuralFeature.Setting) getStubResults()).set(newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Scalar features go back to their defaults through the setters, so listeners still get a SET
	 * notification; collection features are emptied rather than set to null.
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case 1:
			getCoverageResults().clear();
			return;
		case 2:
			setTestCaseCallId(TEST_CASE_CALL_ID_EDEFAULT);
			return;
		case 3:
			setName(NAME_EDEFAULT);
			return;
		case 4:
			setStatus(STATUS_EDEFAULT);
			return;
		case 5:
			setTestCaseId(TEST_CASE_ID_EDEFAULT);
			return;
		case 6:
			setStubStatus(STUB_STATUS_EDEFAULT);
			return;
		case 7:
			getCheckBlocks().clear();
			return;
		case 8:
			getForEachs().clear();
			return;
		case 9:
			getForEachVariableDefinitions()
					.clear();
			return;
		case 10:
			getStubResults().clear();
			return;
		}
		super.eUnset(featureID);
	}

	/**
	 * A collection counts as set only when it exists and is non-empty, so a list that was created
	 * but then cleared reads as unset. String defaults are null, so those cases reduce to a
	 * non-null check.
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 1:
			return coverageResults != null && !coverageResults.isEmpty();
		case 2:
			return TEST_CASE_CALL_ID_EDEFAULT == null ? testCaseCallId != null
					: !TEST_CASE_CALL_ID_EDEFAULT.equals(testCaseCallId);
		case 3:
			return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT
					.equals(name);
		case 4:
			// Identity comparison is enough because CheckStatus values are compared against the
			// single OK constant; any status other than OK counts as set.
			return status != STATUS_EDEFAULT;
		case 5:
			return TEST_CASE_ID_EDEFAULT == null ? testCaseId != null
					: !TEST_CASE_ID_EDEFAULT.equals(testCaseId);
		case 6:
			return stubStatus != STUB_STATUS_EDEFAULT;
		case 7:
			return checkBlocks != null && !checkBlocks.isEmpty();
		case 8:
			return forEachs != null && !forEachs.isEmpty();
		case 9:
			return forEachVariableDefinitions != null
					&& !forEachVariableDefinitions.isEmpty();
		case 10:
			return stubResults != null && !stubResults.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	/**
	 * A proxy prints only the superclass form; otherwise the scalar attributes are appended in
	 * brackets, and the contained collections are left out.
	 */
	@Override
	public String toString() {
		if (eIsProxy())
			return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (testCaseCallId: ");
		result.append(testCaseCallId);
		result.append(", name: ");
		result.append(name);
		result.append(", status: ");
		result.append(status);
		result.append(", testCaseId: ");
		result.append(testCaseId);
		result.append(", stubStatus: ");
		result.append(stubStatus);
		result.append(')');
		return result.toString();
	}

}
