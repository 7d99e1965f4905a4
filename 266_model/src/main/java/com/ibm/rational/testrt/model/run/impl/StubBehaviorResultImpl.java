/*
 * Holds the outcome of one stub behavior in a test run as an EMF model object. It stores an
 * identifier, a CheckStatus, the actual and expected call counts, a flag for expected further
 * calls, a contained list of failed calls and a non-containment link to a stubbed function result.
 * Each typed setter stores its value and, when listeners are attached, emits a SET notification
 * carrying a feature number. The reflective eGet, eSet, eUnset and eIsSet switch on the same
 * numbers 1 to 7 and pass any other number to the superclass, so the numbers in setters and
 * switches must agree.
 */
package com.ibm.rational.testrt.model.run.impl;

import com.ibm.rational.testrt.model.datatypes.CheckStatus;
import com.ibm.rational.testrt.model.impl.EObjectWithIDImpl;
import com.ibm.rational.testrt.model.run.RunPackage;
import com.ibm.rational.testrt.model.run.StubBehaviorResult;
import com.ibm.rational.testrt.model.run.StubCallResult;
import com.ibm.rational.testrt.model.run.StubbedFunctionResult;

import java.util.Collection;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class StubBehaviorResultImpl extends EObjectWithIDImpl implements
		StubBehaviorResult {
	/**
	 * Null default, so eIsSet(2) reports the id as set as soon as any non-null string is stored.
	 */
	protected static final String STUB_BEHAVIOR_ID_EDEFAULT = null;
	protected String stubBehaviorId = STUB_BEHAVIOR_ID_EDEFAULT;
	/**
	 * Status defaults to OK. setStatus maps null to this value, so the field never holds null, and
	 * eIsSet(3) can compare enum literals by identity.
	 */
	protected static final CheckStatus STATUS_EDEFAULT = CheckStatus.OK;
	protected CheckStatus status = STATUS_EDEFAULT;
	/**
	 * Both call counts default to 0 and eIsSet compares them with equals. Storing a fresh Integer
	 * 0 therefore still reads as unset, while storing null reads as set because 0 does not equal
	 * null.
	 */
	protected static final Integer NUMBER_OF_CALLS_EDEFAULT = new Integer(0);
	protected Integer numberOfCalls = NUMBER_OF_CALLS_EDEFAULT;
	protected static final Integer EXPECTED_NUMBER_OF_CALLS_EDEFAULT = new Integer(
			0);
	protected Integer expectedNumberOfCalls = EXPECTED_NUMBER_OF_CALLS_EDEFAULT;
	/**
	 * Created lazily by getFailedCalls and null until then; eIsSet(1) treats null the same as an
	 * empty list.
	 */
	protected EList<StubCallResult> failedCalls;
	/**
	 * Non-containment reference that may hold an unresolved proxy until getStubbedFunctionResult
	 * resolves it.
	 */
	protected StubbedFunctionResult stubbedFunctionResult;
	/**
	 * Null default, so eIsSet(7) is true for Boolean.FALSE as well as TRUE; only null counts as
	 * unset.
	 */
	protected static final Boolean EXPECTED_MORE_CALLS_EDEFAULT = null;
	protected Boolean expectedMoreCalls = EXPECTED_MORE_CALLS_EDEFAULT;

	protected StubBehaviorResultImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return RunPackage.Literals.STUB_BEHAVIOR_RESULT;
	}

	/**
	 * The list owns its StubCallResult elements: adding one makes this object its container under
	 * feature 1, which is why eInverseRemove routes feature 1 to this list.
	 */
	public EList<StubCallResult> getFailedCalls() {
		if (failedCalls == null) {
			failedCalls = new EObjectContainmentEList<StubCallResult>(
					StubCallResult.class, this, 1);
		}
		return failedCalls;
	}

	public String getStubBehaviorId() {
		return stubBehaviorId;
	}

	public void setStubBehaviorId(String newStubBehaviorId) {
		String oldStubBehaviorId = stubBehaviorId;
		stubBehaviorId = newStubBehaviorId;
		// Notification type 1 is a SET event. The third argument is the feature number that eGet
		// and eSet use for this attribute, so the two must match.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, 1, 2, oldStubBehaviorId,
					stubBehaviorId));
	}

	public CheckStatus getStatus() {
		return status;
	}

	public void setStatus(CheckStatus newStatus) {
		CheckStatus oldStatus = status;
		// Null is replaced by OK, so setting null and unsetting end in the same state.
		status = newStatus == null ? STATUS_EDEFAULT : newStatus;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, 1, 3, oldStatus, status));
	}

	public Integer getNumberOfCalls() {
		return numberOfCalls;
	}

	public void setNumberOfCalls(Integer newNumberOfCalls) {
		Integer oldNumberOfCalls = numberOfCalls;
		numberOfCalls = newNumberOfCalls;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, 1, 4, oldNumberOfCalls,
					numberOfCalls));
	}

	public Integer getExpectedNumberOfCalls() {
		return expectedNumberOfCalls;
	}

	public void setExpectedNumberOfCalls(Integer newExpectedNumberOfCalls) {
		Integer oldExpectedNumberOfCalls = expectedNumberOfCalls;
		expectedNumberOfCalls = newExpectedNumberOfCalls;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, 1, 5, oldExpectedNumberOfCalls,
					expectedNumberOfCalls));
	}

	/**
	 * Resolves a proxy on first access and caches the result in the field, so later calls return
	 * it directly. When resolution yields a different object, a type 9 RESOLVE notification is
	 * sent. When the proxy cannot be resolved, the same proxy comes back and no notification is
	 * sent.
	 */
	public StubbedFunctionResult getStubbedFunctionResult() {
		if (stubbedFunctionResult != null && stubbedFunctionResult.eIsProxy()) {
			InternalEObject oldStubbedFunctionResult = (InternalEObject) stubbedFunctionResult;
			stubbedFunctionResult = (StubbedFunctionResult) eResolveProxy(oldStubbedFunctionResult);
			if (stubbedFunctionResult != oldStubbedFunctionResult) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, 9, 6,
							oldStubbedFunctionResult, stubbedFunctionResult));
			}
		}
		return stubbedFunctionResult;
	}

	/**
	 * Returns the field as it is, possibly still a proxy; eGet uses this when the caller asks not
	 * to resolve.
	 */
	public StubbedFunctionResult basicGetStubbedFunctionResult() {
		return stubbedFunctionResult;
	}

	public void setStubbedFunctionResult(
			StubbedFunctionResult newStubbedFunctionResult) {
		StubbedFunctionResult oldStubbedFunctionResult = stubbedFunctionResult;
		stubbedFunctionResult = newStubbedFunctionResult;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, 1, 6,
					oldStubbedFunctionResult, stubbedFunctionResult));
	}

	public Boolean getExpectedMoreCalls() {
		return expectedMoreCalls;
	}

	public void setExpectedMoreCalls(Boolean newExpectedMoreCalls) {
		Boolean oldExpectedMoreCalls = expectedMoreCalls;
		expectedMoreCalls = newExpectedMoreCalls;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, 1, 7, oldExpectedMoreCalls,
					expectedMoreCalls));
	}

	/**
	 * Called when a contained failed call is detached from this object from the other side, for
	 * example when it is moved to another container. basicRemove drops it from the list without
	 * sending the inverse update back.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd,
			int featureID, NotificationChain msgs) {
		switch (featureID) {
		case 1:
			return ((InternalEList<?>) getFailedCalls()).basicRemove(otherEnd,
					msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 1:
			return getFailedCalls();
		case 2:
			return getStubBehaviorId();
		case 3:
			return getStatus();
		case 4:
			return getNumberOfCalls();
		case 5:
			return getExpectedNumberOfCalls();
		case 6:
			// The resolve flag chooses between resolving a proxy and returning the raw reference.
			if (resolve)
				return getStubbedFunctionResult();
			return basicGetStubbedFunctionResult();
		case 7:
			return getExpectedMoreCalls();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		// Replaces the whole list by clearing it first and then adding every element of the given
		// collection; each added element becomes contained by this object.
		case 1:
			getFailedCalls().clear();
			getFailedCalls().addAll((Collection<? extends StubCallResult>) newValue);
			return;
		case 2:
			setStubBehaviorId((String) newValue);
			return;
		case 3:
			setStatus((CheckStatus) newValue);
			return;
		case 4:
			setNumberOfCalls((Integer) newValue);
			return;
		case 5:
			setExpectedNumberOfCalls((Integer) newValue);
			return;
		case 6:
			setStubbedFunctionResult((StubbedFunctionResult) newValue);
			return;
		case 7:
			setExpectedMoreCalls((Boolean) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		// Unsetting the list empties it but keeps the list object itself.
		case 1:
			getFailedCalls().clear();
			return;
		case 2:
			setStubBehaviorId(STUB_BEHAVIOR_ID_EDEFAULT);
			return;
		case 3:
			setStatus(STATUS_EDEFAULT);
			return;
		case 4:
			setNumberOfCalls(NUMBER_OF_CALLS_EDEFAULT);
			return;
		case 5:
			setExpectedNumberOfCalls(EXPECTED_NUMBER_OF_CALLS_EDEFAULT);
			return;
		case 6:
			setStubbedFunctionResult((StubbedFunctionResult) null);
			return;
		case 7:
			setExpectedMoreCalls(EXPECTED_MORE_CALLS_EDEFAULT);
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 1:
			// A list never created and an empty list both read as unset, so after eUnset(1) this
			// returns false.
			return failedCalls != null && !failedCalls.isEmpty();
		case 2:
			return STUB_BEHAVIOR_ID_EDEFAULT == null ? stubBehaviorId != null
					: !STUB_BEHAVIOR_ID_EDEFAULT.equals(stubBehaviorId);
		case 3:
			return status != STATUS_EDEFAULT;
		case 4:
			return NUMBER_OF_CALLS_EDEFAULT == null ? numberOfCalls != null
					: !NUMBER_OF_CALLS_EDEFAULT.equals(numberOfCalls);
		case 5:
			return EXPECTED_NUMBER_OF_CALLS_EDEFAULT == null ? expectedNumberOfCalls != null
					: !EXPECTED_NUMBER_OF_CALLS_EDEFAULT
							.equals(expectedNumberOfCalls);
		case 6:
			return stubbedFunctionResult != null;
		case 7:
			return EXPECTED_MORE_CALLS_EDEFAULT == null ? expectedMoreCalls != null
					: !EXPECTED_MORE_CALLS_EDEFAULT.equals(expectedMoreCalls);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy prints only the superclass form, without the attribute list.
		if (eIsProxy())
			return super.toString();

		// Appends the five attributes in a fixed order, leaving out the failed-call list and the
		// stubbed function reference.
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (stubBehaviorId: ");
		result.append(stubBehaviorId);
		result.append(", status: ");
		result.append(status);
		result.append(", numberOfCalls: ");
		result.append(numberOfCalls);
		result.append(", expectedNumberOfCalls: ");
		result.append(expectedNumberOfCalls);
		result.append(", expectedMoreCalls: ");
		result.append(expectedMoreCalls);
		result.append(')');
		return result.toString();
	}
}
