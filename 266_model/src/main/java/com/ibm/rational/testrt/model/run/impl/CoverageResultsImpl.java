package com.ibm.rational.testrt.model.run.impl;

import com.ibm.rational.testrt.model.impl.EObjectWithIDImpl;
import com.ibm.rational.testrt.model.run.CoverageResults;
import com.ibm.rational.testrt.model.run.RunPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>Coverage Results</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ibm.rational.testrt.model.run.impl.CoverageResultsImpl#getCode <em>Code</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.run.impl.CoverageResultsImpl#getBranchNumber <em>Branch Number</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.run.impl.CoverageResultsImpl#getCoveredBranch <em>Covered Branch</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.run.impl.CoverageResultsImpl#getDelta <em>Delta</em>}</li>
 * </ul>
 */
public class CoverageResultsImpl extends EObjectWithIDImpl implements
		CoverageResults {
	/**
	 * The default value of the '{@link #getCode() <em>Code</em>}' attribute.
	 * @see #getCode()
	 */
	protected static final String CODE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getCode() <em>Code</em>}' attribute.
	 * @see #getCode()
	 */
	protected String code = CODE_EDEFAULT;

	/**
	 * The default value of the '{@link #getBranchNumber() <em>Branch Number</em>}' attribute.
	 * @see #getBranchNumber()
	 */
	protected static final Integer BRANCH_NUMBER_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getBranchNumber() <em>Branch Number</em>}' attribute.
	 * @see #getBranchNumber()
	 */
	protected Integer branchNumber = BRANCH_NUMBER_EDEFAULT;

	/**
	 * The default value of the '{@link #getCoveredBranch() <em>Covered Branch</em>}' attribute.
	 * @see #getCoveredBranch()
	 */
	protected static final Integer COVERED_BRANCH_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getCoveredBranch() <em>Covered Branch</em>}' attribute.
	 * @see #getCoveredBranch()
	 */
	protected Integer coveredBranch = COVERED_BRANCH_EDEFAULT;

	/**
	 * The default value of the '{@link #getDelta() <em>Delta</em>}' attribute.
	 * @see #getDelta()
	 */
	protected static final Integer DELTA_EDEFAULT = new Integer(-1);

	/**
	 * The cached value of the '{@link #getDelta() <em>Delta</em>}' attribute.
	 * @see #getDelta()
	 */
	protected Integer delta = DELTA_EDEFAULT;

	/**
	 * Fields start at their defaults: code, branchNumber and coveredBranch are null, and delta is
	 * -1.
	 */
	protected CoverageResultsImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return RunPackage.Literals.COVERAGE_RESULTS;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String newCode) {
		String oldCode = code;
		code = newCode;
		if(eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					RunPackage.COVERAGE_RESULTS__CODE, oldCode, code));
	}

	public Integer getBranchNumber() {
		return branchNumber;
	}

	public void setBranchNumber(Integer newBranchNumber) {
		Integer oldBranchNumber = branchNumber;
		branchNumber = newBranchNumber;
		if(eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					RunPackage.COVERAGE_RESULTS__BRANCH_NUMBER,
					oldBranchNumber, branchNumber));
	}

	public Integer getCoveredBranch() {
		return coveredBranch;
	}

	public void setCoveredBranch(Integer newCoveredBranch) {
		Integer oldCoveredBranch = coveredBranch;
		coveredBranch = newCoveredBranch;
		if(eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					RunPackage.COVERAGE_RESULTS__COVERED_BRANCH,
					oldCoveredBranch, coveredBranch));
	}

	public Integer getDelta() {
		return delta;
	}

	/**
	 * Unlike status in the other result classes, null is stored as is. Because the default is -1,
	 * a null delta reports as set through eIsSet.
	 */
	public void setDelta(Integer newDelta) {
		Integer oldDelta = delta;
		delta = newDelta;
		if(eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					RunPackage.COVERAGE_RESULTS__DELTA, oldDelta, delta));
	}

	/**
	 * Feature IDs not listed fall through to the superclass, including any declared by
	 * EObjectWithIDImpl.
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch(featureID) {
			case RunPackage.COVERAGE_RESULTS__CODE:
				return getCode();
			case RunPackage.COVERAGE_RESULTS__BRANCH_NUMBER:
				return getBranchNumber();
			case RunPackage.COVERAGE_RESULTS__COVERED_BRANCH:
				return getCoveredBranch();
			case RunPackage.COVERAGE_RESULTS__DELTA:
				return getDelta();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch(featureID) {
			case RunPackage.COVERAGE_RESULTS__CODE:
				setCode((String)newValue);
				return;
			case RunPackage.COVERAGE_RESULTS__BRANCH_NUMBER:
				setBranchNumber((Integer)newValue);
				return;
			case RunPackage.COVERAGE_RESULTS__COVERED_BRANCH:
				setCoveredBranch((Integer)newValue);
				return;
			case RunPackage.COVERAGE_RESULTS__DELTA:
				setDelta((Integer)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch(featureID) {
			case RunPackage.COVERAGE_RESULTS__CODE:
				setCode(CODE_EDEFAULT);
				return;
			case RunPackage.COVERAGE_RESULTS__BRANCH_NUMBER:
				setBranchNumber(BRANCH_NUMBER_EDEFAULT);
				return;
			case RunPackage.COVERAGE_RESULTS__COVERED_BRANCH:
				setCoveredBranch(COVERED_BRANCH_EDEFAULT);
				return;
			// Restores -1, not null, so getDelta returns -1 after an unset.
			case RunPackage.COVERAGE_RESULTS__DELTA:
				setDelta(DELTA_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch(featureID) {
			// These features have null defaults, so each counts as set exactly when its value is
			// non-null.
			case RunPackage.COVERAGE_RESULTS__CODE:
				return CODE_EDEFAULT == null ? code != null : !CODE_EDEFAULT
						.equals(code);
			case RunPackage.COVERAGE_RESULTS__BRANCH_NUMBER:
				return BRANCH_NUMBER_EDEFAULT == null ? branchNumber != null
						: !BRANCH_NUMBER_EDEFAULT.equals(branchNumber);
			case RunPackage.COVERAGE_RESULTS__COVERED_BRANCH:
				return COVERED_BRANCH_EDEFAULT == null ? coveredBranch != null
						: !COVERED_BRANCH_EDEFAULT.equals(coveredBranch);
			// The comparison uses equals, not identity, so any Integer holding -1 reads as unset,
			// even one not taken from DELTA_EDEFAULT. Example: setDelta(5) then setDelta(-1) makes
			// eIsSet false again.
			case RunPackage.COVERAGE_RESULTS__DELTA:
				return DELTA_EDEFAULT == null ? delta != null : !DELTA_EDEFAULT
						.equals(delta);
		}
		return super.eIsSet(featureID);
	}

	/**
	 * A proxy prints only the superclass form. Otherwise all four attributes are appended in
	 * declaration order.
	 */
	@Override
	public String toString() {
		if(eIsProxy())
			return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (code: ");
		result.append(code);
		result.append(", branchNumber: ");
		result.append(branchNumber);
		result.append(", coveredBranch: ");
		result.append(coveredBranch);
		result.append(", delta: ");
		result.append(delta);
		result.append(')');
		return result.toString();
	}

} // CoverageResultsImpl
