/*
 * Stores the overall result for one stubbed function as three plain EMF attributes: an identifier,
 * a total call count and a CheckStatus, with feature numbers 0, 1 and 2. It holds no references or
 * lists, so it needs no proxy resolution and no inverse-removal handling. Each setter sends a SET
 * notification with its feature number when listeners are attached. The reflective methods map the
 * same numbers onto the typed accessors and pass any other number to EObjectImpl.
 */
package com.ibm.rational.testrt.model.run.impl;

import com.ibm.rational.testrt.model.datatypes.CheckStatus;
import com.ibm.rational.testrt.model.run.RunPackage;
import com.ibm.rational.testrt.model.run.StubbedFunctionResult;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

public class StubbedFunctionResultImpl extends EObjectImpl implements
		StubbedFunctionResult {
	/**
	 * Null default, so eIsSet(0) becomes true once any non-null id is stored.
	 */
	protected static final String STUBBED_FUNCTION_ID_EDEFAULT = null;
	protected String stubbedFunctionId = STUBBED_FUNCTION_ID_EDEFAULT;
	/**
	 * Zero default compared with equals, so storing 0 again reads as unset. For example,
	 * setTotalNumberOfCalls(5) makes eIsSet(1) true, and eUnset(1) brings the count back to 0 and
	 * eIsSet(1) back to false.
	 */
	protected static final Integer TOTAL_NUMBER_OF_CALLS_EDEFAULT = new Integer(
			0);
	protected Integer totalNumberOfCalls = TOTAL_NUMBER_OF_CALLS_EDEFAULT;
	protected static final CheckStatus STATUS_EDEFAULT = CheckStatus.OK;
	protected CheckStatus status = STATUS_EDEFAULT;

	protected StubbedFunctionResultImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return RunPackage.Literals.STUBBED_FUNCTION_RESULT;
	}

	public String getStubbedFunctionId() {
		return stubbedFunctionId;
	}

	public void setStubbedFunctionId(String newStubbedFunctionId) {
		String oldStubbedFunctionId = stubbedFunctionId;
		stubbedFunctionId = newStubbedFunctionId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, 1, 0, oldStubbedFunctionId,
					stubbedFunctionId));
	}

	public Integer getTotalNumberOfCalls() {
		return totalNumberOfCalls;
	}

	public void setTotalNumberOfCalls(Integer newTotalNumberOfCalls) {
		Integer oldTotalNumberOfCalls = totalNumberOfCalls;
		totalNumberOfCalls = newTotalNumberOfCalls;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, 1, 1, oldTotalNumberOfCalls,
					totalNumberOfCalls));
	}

	public CheckStatus getStatus() {
		return status;
	}

	public void setStatus(CheckStatus newStatus) {
		CheckStatus oldStatus = status;
		// Null is turned into OK, so the field always holds an enum literal and eIsSet(2) can
		// compare by identity.
		status = newStatus == null ? STATUS_EDEFAULT : newStatus;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, 1, 2, oldStatus, status));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 0:
			return getStubbedFunctionId();
		case 1:
			return getTotalNumberOfCalls();
		case 2:
			return getStatus();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 0:
			setStubbedFunctionId((String) newValue);
			return;
		case 1:
			setTotalNumberOfCalls((Integer) newValue);
			return;
		case 2:
			setStatus((CheckStatus) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case 0:
			setStubbedFunctionId(STUBBED_FUNCTION_ID_EDEFAULT);
			return;
		case 1:
			setTotalNumberOfCalls(TOTAL_NUMBER_OF_CALLS_EDEFAULT);
			return;
		case 2:
			setStatus(STATUS_EDEFAULT);
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 0:
			return STUBBED_FUNCTION_ID_EDEFAULT == null ? stubbedFunctionId != null
					: !STUBBED_FUNCTION_ID_EDEFAULT.equals(stubbedFunctionId);
		case 1:
			return TOTAL_NUMBER_OF_CALLS_EDEFAULT == null ? totalNumberOfCalls != null
					: !TOTAL_NUMBER_OF_CALLS_EDEFAULT
							.equals(totalNumberOfCalls);
		case 2:
			return status != STATUS_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy())
			return super.toString();

		// Prints all three attributes after the superclass text; a proxy skips this and prints
		// only the superclass form.
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (stubbedFunctionId: ");
		result.append(stubbedFunctionId);
		result.append(", totalNumberOfCalls: ");
		result.append(totalNumberOfCalls);
		result.append(", status: ");
		result.append(status);
		result.append(')');
		return result.toString();
	}
}
