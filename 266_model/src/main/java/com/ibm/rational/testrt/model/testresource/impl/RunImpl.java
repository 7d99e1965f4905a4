/*
 * A model object recording one test run. It holds three containment lists (test case calls under
 * feature 3, coverage results under 9, test suite calls under 11) and a string-keyed map of
 * stubbed function results (10), plus the attributes date, test suite path, status, configuration
 * id and stub status (4 to 8). Every collection is created on its first getter call, and eIsSet
 * reads the fields directly so that queries allocate nothing. Both status setters turn null into
 * OK, so these fields hold no null when set through the setters. Reflective access switches on the
 * feature ID, and unhandled IDs go to TestResourceImpl.
 */
package com.ibm.rational.testrt.model.testresource.impl;

import com.ibm.rational.testrt.model.datatypes.CheckStatus;
import com.ibm.rational.testrt.model.run.CoverageResults;
import com.ibm.rational.testrt.model.run.RunPackage;
import com.ibm.rational.testrt.model.run.StubbedFunctionResult;
import com.ibm.rational.testrt.model.run.TestCaseCallResult;
import com.ibm.rational.testrt.model.run.impl.StubbedFunctionMapImpl;
import com.ibm.rational.testrt.model.testresource.Run;
import com.ibm.rational.testrt.model.testresource.TestresourcePackage;

import java.util.Collection;
import java.util.Date;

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

public class RunImpl extends TestResourceImpl implements Run {

	/**
	 * Null until getTestCaseCalls runs; after that the same list instance is kept, since unset
	 * only clears it.
	 */
	protected EList<TestCaseCallResult>					testCaseCalls;

	protected static final Date							DATE_EDEFAULT								= null;

	protected Date										date										= DATE_EDEFAULT;

	protected static final String						TEST_SUITE_PATH_EDEFAULT					= null;

	protected String									testSuitePath								= TEST_SUITE_PATH_EDEFAULT;

	/**
	 * OK is both the initial value and the value setStatus substitutes for null.
	 */
	protected static final CheckStatus					STATUS_EDEFAULT								= CheckStatus.OK;

	protected CheckStatus								status										= STATUS_EDEFAULT;

	protected static final String						CONFIGURATION_ID_EDEFAULT					= null;

	protected String									configurationId								= CONFIGURATION_ID_EDEFAULT;

	protected static final CheckStatus					STUB_STATUS_EDEFAULT						= CheckStatus.OK;

	protected CheckStatus								stubStatus									= STUB_STATUS_EDEFAULT;

	/**
	 * Lazily created by getCoverageResults with feature ID 9.
	 */
	protected EList<CoverageResults>					coverageResults;

	/**
	 * The cached value of the '{@link #getStubbedFunctionResults() <em>Stubbed Function Results</em>}' map.
	 * @see #getStubbedFunctionResults()
	 */
	protected EMap<String, StubbedFunctionResult>	stubbedFunctionResults;

	protected RunImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return TestresourcePackage.Literals.RUN;
	}

	/**
	 * Although declared after the constructor, this field is initialised like the others, null
	 * until getTestSuiteCalls creates it with feature ID 11.
	 */
	protected EList<com.ibm.rational.testrt.model.run.TestSuiteCallResult> testSuiteCalls;

	public EList<com.ibm.rational.testrt.model.run.TestSuiteCallResult> getTestSuiteCalls() {
		if (testSuiteCalls == null) {
			// The ID 11 must match the case 11 branches of the reflective methods, which route
			// this feature by that number.
			testSuiteCalls = new EObjectContainmentEList<com.ibm.rational.testrt.model.run.TestSuiteCallResult>(com.ibm.rational.testrt.model.run.TestSuiteCallResult.class, this, 11);
		}
		return testSuiteCalls;
	}

	public EList<TestCaseCallResult> getTestCaseCalls() {
		if (testCaseCalls == null) {
			testCaseCalls = new EObjectContainmentEList<TestCaseCallResult>(TestCaseCallResult.class, this, 3);
		}
		return testCaseCalls;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date newDate) {
		Date oldDate = date;
		date = newDate;
		if (eNotificationRequired()) eNotify(
			new ENotificationImpl(this, Notification.SET, 4, oldDate, date));
	}

	public String getTestSuitePath() {
		return testSuitePath;
	}

	public void setTestSuitePath(String newTestSuitePath) {
		String oldTestSuitePath = testSuitePath;
		testSuitePath = newTestSuitePath;
		if (eNotificationRequired()) eNotify(
			new ENotificationImpl(this, Notification.SET, 5, oldTestSuitePath, testSuitePath));
	}

	public CheckStatus getStatus() {
		return status;
	}

	public void setStatus(CheckStatus newStatus) {
		CheckStatus oldStatus = status;
		// setStatus(null) stores OK, and the notification reports OK as the new value, not null.
		status = newStatus == null ? STATUS_EDEFAULT : newStatus;
		if (eNotificationRequired()) eNotify(
			new ENotificationImpl(this, Notification.SET, 6, oldStatus, status));
	}

	public String getConfigurationId() {
		return configurationId;
	}

	public void setConfigurationId(String newConfigurationId) {
		String oldConfigurationId = configurationId;
		configurationId = newConfigurationId;
		if (eNotificationRequired()) eNotify(
			new ENotificationImpl(this, Notification.SET, 7, oldConfigurationId, configurationId));
	}

	public CheckStatus getStubStatus() {
		return stubStatus;
	}

	public void setStubStatus(CheckStatus newStubStatus) {
		CheckStatus oldStubStatus = stubStatus;
		// Same null handling as setStatus, with the STUB_STATUS default of OK.
		stubStatus = newStubStatus == null ? STUB_STATUS_EDEFAULT : newStubStatus;
		if (eNotificationRequired()) eNotify(
			new ENotificationImpl(this, Notification.SET, 8, oldStubStatus, stubStatus));
	}

	public EList<CoverageResults> getCoverageResults() {
		if (coverageResults == null) {
			coverageResults = new EObjectContainmentEList<CoverageResults>(CoverageResults.class, this, 9);
		}
		return coverageResults;
	}

	/**
	 * Entries are StubbedFunctionMapImpl objects of the RunPackage map-entry class, contained by
	 * this run under feature ID 10.
	 */
	public EMap<String, StubbedFunctionResult> getStubbedFunctionResults() {
		if (stubbedFunctionResults == null) {
			stubbedFunctionResults = new EcoreEMap<String, StubbedFunctionResult>(RunPackage.Literals.STUBBED_FUNCTION_MAP, StubbedFunctionMapImpl.class,
				this, 10);
		}
		return stubbedFunctionResults;
	}

	/**
	 * Each collection feature detaches the leaving child through its own list; the map is removed
	 * from like a list because its entries are themselves contained objects.
	 */
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 3:
				return ((InternalEList<?>) getTestCaseCalls()).basicRemove(otherEnd, msgs);
			case 9:
				return ((InternalEList<?>) getCoverageResults()).basicRemove(otherEnd, msgs);
			case 10:
				return ((InternalEList<?>) getStubbedFunctionResults()).basicRemove(otherEnd, msgs);
			case 11:
				return ((InternalEList<?>) getTestSuiteCalls()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 3:
				return getTestCaseCalls();
			case 4:
				return getDate();
			case 5:
				return getTestSuitePath();
			case 6:
				return getStatus();
			case 7:
				return getConfigurationId();
			case 8:
				return getStubStatus();
			case 9:
				return getCoverageResults();
			case 10:
				// coreType true gives the EMap of entry objects, while false gives a java.util.Map
				// view keyed by the string key.
				if (coreType)
					return getStubbedFunctionResults();
				else
					return getStubbedFunctionResults().map();
			case 11:
				return getTestSuiteCalls();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 3:
				getTestCaseCalls().clear();
				getTestCaseCalls().addAll((Collection<? extends TestCaseCallResult>) newValue);
				return;
			case 4:
				setDate((Date) newValue);
				return;
			case 5:
				setTestSuitePath((String) newValue);
				return;
			case 6:
				setStatus((CheckStatus) newValue);
				return;
			case 7:
				setConfigurationId((String) newValue);
				return;
			case 8:
				setStubStatus((CheckStatus) newValue);
				return;
			case 9:
				getCoverageResults().clear();
				getCoverageResults().addAll((Collection<? extends CoverageResults>) newValue);
				return;
			case 10:
				((EStructuralFeature.Setting) getStubbedFunctionResults()).set(newValue);
				return;
			case 11:
				getTestSuiteCalls().clear();
				getTestSuiteCalls().addAll((Collection<? extends com.ibm.rational.testrt.model.run.TestSuiteCallResult>) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	public void eUnset(int featureID) {
		switch (featureID) {
			case 3:
				getTestCaseCalls().clear();
				return;
			case 4:
				// Attribute unsets go through the setters, so listeners see each reset as a SET
				// notification.
				setDate(DATE_EDEFAULT);
				return;
			case 5:
				setTestSuitePath(TEST_SUITE_PATH_EDEFAULT);
				return;
			case 6:
				// Resetting status this way notifies even if status already is OK.
				setStatus(STATUS_EDEFAULT);
				return;
			case 7:
				setConfigurationId(CONFIGURATION_ID_EDEFAULT);
				return;
			case 8:
				setStubStatus(STUB_STATUS_EDEFAULT);
				return;
			case 9:
				getCoverageResults().clear();
				return;
			case 10:
				// Clears the entries but keeps the map object, as the list features do.
				getStubbedFunctionResults().clear();
				return;
			case 11:
				getTestSuiteCalls().clear();
				return;
		}
		super.eUnset(featureID);
	}

	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 3:
				return testCaseCalls != null && !testCaseCalls.isEmpty();
			case 4:
				return DATE_EDEFAULT == null ? date != null : !DATE_EDEFAULT.equals(date);
			case 5:
				return TEST_SUITE_PATH_EDEFAULT == null ? testSuitePath != null : !TEST_SUITE_PATH_EDEFAULT.equals(testSuitePath);
			case 6:
				// Enum constants compare by identity; a status explicitly set to OK counts as
				// unset, since it equals the default.
				return status != STATUS_EDEFAULT;
			case 7:
				return CONFIGURATION_ID_EDEFAULT == null ? configurationId != null : !CONFIGURATION_ID_EDEFAULT.equals(configurationId);
			case 8:
				// Same rule for stubStatus: only a value other than OK is reported as set.
				return stubStatus != STUB_STATUS_EDEFAULT;
			case 9:
				return coverageResults != null && !coverageResults.isEmpty();
			case 10:
				// An empty map is reported as unset, just like an empty list.
				return stubbedFunctionResults != null && !stubbedFunctionResults.isEmpty();
			case 11:
				return testSuiteCalls != null && !testSuiteCalls.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	/**
	 * The text lists only the five attributes; the lists and the map are left out, so printing a
	 * run does not walk its results.
	 */
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (date: ");
		result.append(date);
		result.append(", testSuitePath: ");
		result.append(testSuitePath);
		result.append(", status: ");
		result.append(status);
		result.append(", configurationId: ");
		result.append(configurationId);
		result.append(", stubStatus: ");
		result.append(stubStatus);
		result.append(')');
		return result.toString();
	}

} //RunImpl
