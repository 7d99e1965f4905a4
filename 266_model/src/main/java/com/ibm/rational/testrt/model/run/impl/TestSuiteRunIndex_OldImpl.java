/*
 * Holds one test suite run index record: two containment lists, of test case call run indexes and
 * of coverage results, plus three attributes, the run path, test suite path and status. The lists
 * are created lazily by their getters. The attribute setters build an EMF change notification only
 * when eNotificationRequired reports listeners. The reflective methods map each RunPackage feature
 * id to the typed accessors, so a value set either way is seen by both. Feature ids this class
 * does not know are passed on to EObjectImpl.
 */
package com.ibm.rational.testrt.model.run.impl;

import com.ibm.rational.testrt.model.datatypes.CheckStatus;
import com.ibm.rational.testrt.model.run.CoverageResults;
import com.ibm.rational.testrt.model.run.RunPackage;
import com.ibm.rational.testrt.model.run.TestCaseCallRunIndex;
import com.ibm.rational.testrt.model.run.TestSuiteRunIndex_Old;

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

/**
 * An implementation of the model object '<em><b>Test Suite Run Index Old</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ibm.rational.testrt.model.run.impl.TestSuiteRunIndex_OldImpl#getTestCaseCalls <em>Test Case Calls</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.run.impl.TestSuiteRunIndex_OldImpl#getCoverageResults <em>Coverage Results</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.run.impl.TestSuiteRunIndex_OldImpl#getRunPath <em>Run Path</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.run.impl.TestSuiteRunIndex_OldImpl#getTestSuitePath <em>Test Suite Path</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.run.impl.TestSuiteRunIndex_OldImpl#getStatus <em>Status</em>}</li>
 * </ul>
 */
public class TestSuiteRunIndex_OldImpl extends EObjectImpl implements TestSuiteRunIndex_Old
{
	/**
	 * The cached value of the '{@link #getTestCaseCalls() <em>Test Case Calls</em>}' containment reference list.
	 * @see #getTestCaseCalls()
	 */
	protected EList<TestCaseCallRunIndex> testCaseCalls;

	/**
	 * The cached value of the '{@link #getCoverageResults() <em>Coverage Results</em>}' containment reference list.
	 * @see #getCoverageResults()
	 */
	protected EList<CoverageResults> coverageResults;

	/**
	 * The default value of the '{@link #getRunPath() <em>Run Path</em>}' attribute.
	 * @see #getRunPath()
	 */
	protected static final String RUN_PATH_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getRunPath() <em>Run Path</em>}' attribute.
	 * @see #getRunPath()
	 */
	protected String runPath = RUN_PATH_EDEFAULT;

	/**
	 * The default value of the '{@link #getTestSuitePath() <em>Test Suite Path</em>}' attribute.
	 * @see #getTestSuitePath()
	 */
	protected static final String TEST_SUITE_PATH_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getTestSuitePath() <em>Test Suite Path</em>}' attribute.
	 * @see #getTestSuitePath()
	 */
	protected String testSuitePath = TEST_SUITE_PATH_EDEFAULT;

	/**
	 * The default value of the '{@link #getStatus() <em>Status</em>}' attribute.
	 * @see #getStatus()
	 */
	protected static final CheckStatus STATUS_EDEFAULT = CheckStatus.OK;

	/**
	 * The cached value of the '{@link #getStatus() <em>Status</em>}' attribute.
	 * @see #getStatus()
	 */
	protected CheckStatus status = STATUS_EDEFAULT;

	protected TestSuiteRunIndex_OldImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return RunPackage.Literals.TEST_SUITE_RUN_INDEX_OLD;
	}

	/**
	 * Creates the list on the first call and then keeps returning it. Adding an entry makes this
	 * object its container and removes the entry from any earlier container.
	 */
	public EList<TestCaseCallRunIndex> getTestCaseCalls()
	{
		if (testCaseCalls == null)
		{
			testCaseCalls = new EObjectContainmentEList<TestCaseCallRunIndex>(TestCaseCallRunIndex.class, this, RunPackage.TEST_SUITE_RUN_INDEX_OLD__TEST_CASE_CALLS);
		}
		return testCaseCalls;
	}

	/**
	 * Same lazy creation as getTestCaseCalls, for coverage results.
	 */
	public EList<CoverageResults> getCoverageResults()
	{
		if (coverageResults == null)
		{
			coverageResults = new EObjectContainmentEList<CoverageResults>(CoverageResults.class, this, RunPackage.TEST_SUITE_RUN_INDEX_OLD__COVERAGE_RESULTS);
		}
		return coverageResults;
	}

	public String getRunPath()
	{
		return runPath;
	}

	/**
	 * Stores the value as given, null included. The old value is captured first so the
	 * notification can report both old and new value.
	 */
	public void setRunPath(String newRunPath)
	{
		String oldRunPath = runPath;
		runPath = newRunPath;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RunPackage.TEST_SUITE_RUN_INDEX_OLD__RUN_PATH, oldRunPath, runPath));
	}

	public String getTestSuitePath()
	{
		return testSuitePath;
	}

	/**
	 * Same pattern as setRunPath. No check is made that the value differs, so setting an equal
	 * path still notifies.
	 */
	public void setTestSuitePath(String newTestSuitePath)
	{
		String oldTestSuitePath = testSuitePath;
		testSuitePath = newTestSuitePath;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RunPackage.TEST_SUITE_RUN_INDEX_OLD__TEST_SUITE_PATH, oldTestSuitePath, testSuitePath));
	}

	public CheckStatus getStatus()
	{
		return status;
	}

	/**
	 * A null argument is never stored. For example, setStatus(null) stores STATUS_EDEFAULT and
	 * notifies with the previous status as old value and the default as new value.
	 */
	public void setStatus(CheckStatus newStatus)
	{
		CheckStatus oldStatus = status;
		status = newStatus == null ? STATUS_EDEFAULT : newStatus;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RunPackage.TEST_SUITE_RUN_INDEX_OLD__STATUS, oldStatus, status));
	}

	/**
	 * Called when a contained child leaves one of the two lists from the other end. basicRemove
	 * removes it without an inverse call back to that child.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs)
	{
		switch (featureID)
		{
			case RunPackage.TEST_SUITE_RUN_INDEX_OLD__TEST_CASE_CALLS:
				return ((InternalEList<?>)getTestCaseCalls()).basicRemove(otherEnd, msgs);
			case RunPackage.TEST_SUITE_RUN_INDEX_OLD__COVERAGE_RESULTS:
				return ((InternalEList<?>)getCoverageResults()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType)
	{
		// List features return the live list itself, so a caller that edits the returned list
		// edits this object.
		switch (featureID)
		{
			case RunPackage.TEST_SUITE_RUN_INDEX_OLD__TEST_CASE_CALLS:
				return getTestCaseCalls();
			case RunPackage.TEST_SUITE_RUN_INDEX_OLD__COVERAGE_RESULTS:
				return getCoverageResults();
			case RunPackage.TEST_SUITE_RUN_INDEX_OLD__RUN_PATH:
				return getRunPath();
			case RunPackage.TEST_SUITE_RUN_INDEX_OLD__TEST_SUITE_PATH:
				return getTestSuitePath();
			case RunPackage.TEST_SUITE_RUN_INDEX_OLD__STATUS:
				return getStatus();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue)
	{
		switch (featureID)
		{
			// A list feature is replaced as a whole: cleared first, then filled from the given
			// collection.
			case RunPackage.TEST_SUITE_RUN_INDEX_OLD__TEST_CASE_CALLS:
				getTestCaseCalls().clear();
				getTestCaseCalls().addAll((Collection<? extends TestCaseCallRunIndex>)newValue);
				return;
			case RunPackage.TEST_SUITE_RUN_INDEX_OLD__COVERAGE_RESULTS:
				getCoverageResults().clear();
				getCoverageResults().addAll((Collection<? extends CoverageResults>)newValue);
				return;
			// Attributes go through their setters so notifications and the null-to-default mapping
			// for status still apply.
			case RunPackage.TEST_SUITE_RUN_INDEX_OLD__RUN_PATH:
				setRunPath((String)newValue);
				return;
			case RunPackage.TEST_SUITE_RUN_INDEX_OLD__TEST_SUITE_PATH:
				setTestSuitePath((String)newValue);
				return;
			case RunPackage.TEST_SUITE_RUN_INDEX_OLD__STATUS:
				setStatus((CheckStatus)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID)
	{
		switch (featureID)
		{
			// Unsetting a list empties it but keeps the same list instance.
			case RunPackage.TEST_SUITE_RUN_INDEX_OLD__TEST_CASE_CALLS:
				getTestCaseCalls().clear();
				return;
			case RunPackage.TEST_SUITE_RUN_INDEX_OLD__COVERAGE_RESULTS:
				getCoverageResults().clear();
				return;
			case RunPackage.TEST_SUITE_RUN_INDEX_OLD__RUN_PATH:
				setRunPath(RUN_PATH_EDEFAULT);
				return;
			case RunPackage.TEST_SUITE_RUN_INDEX_OLD__TEST_SUITE_PATH:
				setTestSuitePath(TEST_SUITE_PATH_EDEFAULT);
				return;
			// Restores STATUS_EDEFAULT, which eIsSet then reports as unset.
			case RunPackage.TEST_SUITE_RUN_INDEX_OLD__STATUS:
				setStatus(STATUS_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID)
	{
		switch (featureID)
		{
			case RunPackage.TEST_SUITE_RUN_INDEX_OLD__TEST_CASE_CALLS:
				// Uses the fields directly so the check never creates a list. An empty list counts
				// as unset.
				return testCaseCalls != null && !testCaseCalls.isEmpty();
			case RunPackage.TEST_SUITE_RUN_INDEX_OLD__COVERAGE_RESULTS:
				return coverageResults != null && !coverageResults.isEmpty();
			case RunPackage.TEST_SUITE_RUN_INDEX_OLD__RUN_PATH:
				// With a null default this reduces to a null check, so an empty string still
				// counts as set.
				return RUN_PATH_EDEFAULT == null ? runPath != null : !RUN_PATH_EDEFAULT.equals(runPath);
			case RunPackage.TEST_SUITE_RUN_INDEX_OLD__TEST_SUITE_PATH:
				return TEST_SUITE_PATH_EDEFAULT == null ? testSuitePath != null : !TEST_SUITE_PATH_EDEFAULT.equals(testSuitePath);
			case RunPackage.TEST_SUITE_RUN_INDEX_OLD__STATUS:
				// Compares against the default by identity. A status explicitly set to
				// STATUS_EDEFAULT reads as unset, exactly like one never set.
				return status != STATUS_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString()
	{
		// A proxy has no loaded attribute values, so only the base description is returned.
		if (eIsProxy()) return super.toString();

		// Only the three attributes are appended; the two lists are left out. With both paths
		// still null the text ends in (runPath: null, testSuitePath: null, status: followed by the
		// status and a closing parenthesis.
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (runPath: ");
		result.append(runPath);
		result.append(", testSuitePath: ");
		result.append(testSuitePath);
		result.append(", status: ");
		result.append(status);
		result.append(')');
		return result.toString();
	}

} //TestSuiteRunIndex_OldImpl
