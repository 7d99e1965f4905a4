package com.ibm.rational.testrt.model.run.impl;

import com.ibm.rational.testrt.model.datatypes.CheckStatus;
import com.ibm.rational.testrt.model.run.RunPackage;
import com.ibm.rational.testrt.model.run.TestSuiteCallResult;
import com.ibm.rational.testrt.model.run.TestSuiteInfo;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * An implementation of the model object '<em><b>Test Suite Call Result</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ibm.rational.testrt.model.run.impl.TestSuiteCallResultImpl#getStatus <em>Status</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.run.impl.TestSuiteCallResultImpl#getTestSuiteCallId <em>Test Suite Call Id</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.run.impl.TestSuiteCallResultImpl#getTestSuiteInfo <em>Test Suite Info</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.run.impl.TestSuiteCallResultImpl#getRunPath <em>Run Path</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.run.impl.TestSuiteCallResultImpl#getNb_ok <em>Nb ok</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.run.impl.TestSuiteCallResultImpl#getNb_ko <em>Nb ko</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.run.impl.TestSuiteCallResultImpl#getNb_inconclusive <em>Nb inconclusive</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.run.impl.TestSuiteCallResultImpl#getNb_none <em>Nb none</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.run.impl.TestSuiteCallResultImpl#getConfigurationId <em>Configuration Id</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.run.impl.TestSuiteCallResultImpl#getRunStatus <em>Run Status</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.run.impl.TestSuiteCallResultImpl#isCompareMode <em>Compare Mode</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.run.impl.TestSuiteCallResultImpl#isOverrideConfiguration <em>Override Configuration</em>}</li>
 * </ul>
 */
public class TestSuiteCallResultImpl extends EObjectImpl implements TestSuiteCallResult
{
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

	/**
	 * The default value of the '{@link #getTestSuiteCallId() <em>Test Suite Call Id</em>}' attribute.
	 * @see #getTestSuiteCallId()
	 */
	protected static final String TEST_SUITE_CALL_ID_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getTestSuiteCallId() <em>Test Suite Call Id</em>}' attribute.
	 * @see #getTestSuiteCallId()
	 */
	protected String testSuiteCallId = TEST_SUITE_CALL_ID_EDEFAULT;

	/**
	 * The cached value of the '{@link #getTestSuiteInfo() <em>Test Suite Info</em>}' containment reference.
	 * @see #getTestSuiteInfo()
	 */
	protected TestSuiteInfo testSuiteInfo;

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
	 * The default value of the '{@link #getNb_ok() <em>Nb ok</em>}' attribute.
	 * @see #getNb_ok()
	 */
	protected static final int NB_OK_EDEFAULT = 0;

	/**
	 * The cached value of the '{@link #getNb_ok() <em>Nb ok</em>}' attribute.
	 * @see #getNb_ok()
	 */
	protected int nb_ok = NB_OK_EDEFAULT;

	/**
	 * The default value of the '{@link #getNb_ko() <em>Nb ko</em>}' attribute.
	 * @see #getNb_ko()
	 */
	protected static final int NB_KO_EDEFAULT = 0;

	/**
	 * The cached value of the '{@link #getNb_ko() <em>Nb ko</em>}' attribute.
	 * @see #getNb_ko()
	 */
	protected int nb_ko = NB_KO_EDEFAULT;

	/**
	 * The default value of the '{@link #getNb_inconclusive() <em>Nb inconclusive</em>}' attribute.
	 * @see #getNb_inconclusive()
	 */
	protected static final int NB_INCONCLUSIVE_EDEFAULT = 0;

	/**
	 * The cached value of the '{@link #getNb_inconclusive() <em>Nb inconclusive</em>}' attribute.
	 * @see #getNb_inconclusive()
	 */
	protected int nb_inconclusive = NB_INCONCLUSIVE_EDEFAULT;

	/**
	 * The default value of the '{@link #getNb_none() <em>Nb none</em>}' attribute.
	 * @see #getNb_none()
	 */
	protected static final int NB_NONE_EDEFAULT = 0;

	/**
	 * The cached value of the '{@link #getNb_none() <em>Nb none</em>}' attribute.
	 * @see #getNb_none()
	 */
	protected int nb_none = NB_NONE_EDEFAULT;

	/**
	 * The default value of the '{@link #getConfigurationId() <em>Configuration Id</em>}' attribute.
	 * @see #getConfigurationId()
	 */
	protected static final String CONFIGURATION_ID_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getConfigurationId() <em>Configuration Id</em>}' attribute.
	 * @see #getConfigurationId()
	 */
	protected String configurationId = CONFIGURATION_ID_EDEFAULT;

	/**
	 * The default value of the '{@link #getRunStatus() <em>Run Status</em>}' attribute.
	 * @see #getRunStatus()
	 */
	protected static final CheckStatus RUN_STATUS_EDEFAULT = CheckStatus.OK;

	/**
	 * The cached value of the '{@link #getRunStatus() <em>Run Status</em>}' attribute.
	 * @see #getRunStatus()
	 */
	protected CheckStatus runStatus = RUN_STATUS_EDEFAULT;

	/**
	 * The default value of the '{@link #isCompareMode() <em>Compare Mode</em>}' attribute.
	 * @see #isCompareMode()
	 */
	protected static final boolean COMPARE_MODE_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isCompareMode() <em>Compare Mode</em>}' attribute.
	 * @see #isCompareMode()
	 */
	protected boolean compareMode = COMPARE_MODE_EDEFAULT;

	/**
	 * The default value of the '{@link #isOverrideConfiguration() <em>Override Configuration</em>}' attribute.
	 * @see #isOverrideConfiguration()
	 */
	protected static final boolean OVERRIDE_CONFIGURATION_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isOverrideConfiguration() <em>Override Configuration</em>}' attribute.
	 * @see #isOverrideConfiguration()
	 */
	protected boolean overrideConfiguration = OVERRIDE_CONFIGURATION_EDEFAULT;

	/**
	 * Protected, so only this package and subclasses can construct it. Every field starts at its
	 * EDEFAULT, so a fresh object reports no feature as set in eIsSet.
	 */
	protected TestSuiteCallResultImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		// The feature IDs used in the switches below are resolved against this class. Returning
		// another EClass would send eGet and eSet to the wrong features.
		return RunPackage.Literals.TEST_SUITE_CALL_RESULT;
	}

	public CheckStatus getStatus()
	{
		return status;
	}

	/**
	 * A null argument is stored as STATUS_EDEFAULT (OK), so status is never null. The notification
	 * carries the stored value, so listeners see OK rather than null.
	 */
	public void setStatus(CheckStatus newStatus)
	{
		CheckStatus oldStatus = status;
		status = newStatus == null ? STATUS_EDEFAULT : newStatus;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RunPackage.TEST_SUITE_CALL_RESULT__STATUS, oldStatus, status));
	}

	public String getTestSuiteCallId()
	{
		return testSuiteCallId;
	}

	/**
	 * Unlike the status setters, null is stored as given here, and it then reads as unset in
	 * eIsSet.
	 */
	public void setTestSuiteCallId(String newTestSuiteCallId)
	{
		String oldTestSuiteCallId = testSuiteCallId;
		testSuiteCallId = newTestSuiteCallId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RunPackage.TEST_SUITE_CALL_RESULT__TEST_SUITE_CALL_ID, oldTestSuiteCallId, testSuiteCallId));
	}

	public TestSuiteInfo getTestSuiteInfo()
	{
		return testSuiteInfo;
	}

	/**
	 * Swaps the field and queues a SET notification without touching the child's container link.
	 * Callers must already have handled the inverse side and must dispatch the returned chain. A
	 * null msgs starts a new chain holding only this notification.
	 */
	public NotificationChain basicSetTestSuiteInfo(TestSuiteInfo newTestSuiteInfo, NotificationChain msgs)
	{
		TestSuiteInfo oldTestSuiteInfo = testSuiteInfo;
		testSuiteInfo = newTestSuiteInfo;
		if (eNotificationRequired())
		{
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, RunPackage.TEST_SUITE_CALL_RESULT__TEST_SUITE_INFO, oldTestSuiteInfo, newTestSuiteInfo);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setTestSuiteInfo(TestSuiteInfo newTestSuiteInfo)
	{
		// Only a real change moves containment. Setting the same object again, null to null
		// included, just sends a touch notification whose old and new values are equal.
		if (newTestSuiteInfo != testSuiteInfo)
		{
			NotificationChain msgs = null;
			// Detach the old child first so it no longer names this object as its container. The
			// EOPPOSITE_FEATURE_BASE minus feature ID form marks a containment with no declared
			// opposite.
			if (testSuiteInfo != null)
				msgs = ((InternalEObject)testSuiteInfo).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - RunPackage.TEST_SUITE_CALL_RESULT__TEST_SUITE_INFO, null, msgs);
			// Attach the new child. If it already sits in another container, that container drops
			// it through its own eInverseRemove.
			if (newTestSuiteInfo != null)
				msgs = ((InternalEObject)newTestSuiteInfo).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - RunPackage.TEST_SUITE_CALL_RESULT__TEST_SUITE_INFO, null, msgs);
			// The field is written last, after both inverse updates, and all collected
			// notifications go out together in one dispatch.
			msgs = basicSetTestSuiteInfo(newTestSuiteInfo, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RunPackage.TEST_SUITE_CALL_RESULT__TEST_SUITE_INFO, newTestSuiteInfo, newTestSuiteInfo));
	}

	public String getRunPath()
	{
		return runPath;
	}

	public void setRunPath(String newRunPath)
	{
		String oldRunPath = runPath;
		runPath = newRunPath;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RunPackage.TEST_SUITE_CALL_RESULT__RUN_PATH, oldRunPath, runPath));
	}

	public int getNb_ok()
	{
		return nb_ok;
	}

	/**
	 * There is no range check, so negative counts are stored as given. The other three counters
	 * behave the same way.
	 */
	public void setNb_ok(int newNb_ok)
	{
		int oldNb_ok = nb_ok;
		nb_ok = newNb_ok;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RunPackage.TEST_SUITE_CALL_RESULT__NB_OK, oldNb_ok, nb_ok));
	}

	public int getNb_ko()
	{
		return nb_ko;
	}

	public void setNb_ko(int newNb_ko)
	{
		int oldNb_ko = nb_ko;
		nb_ko = newNb_ko;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RunPackage.TEST_SUITE_CALL_RESULT__NB_KO, oldNb_ko, nb_ko));
	}

	public int getNb_inconclusive()
	{
		return nb_inconclusive;
	}

	public void setNb_inconclusive(int newNb_inconclusive)
	{
		int oldNb_inconclusive = nb_inconclusive;
		nb_inconclusive = newNb_inconclusive;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RunPackage.TEST_SUITE_CALL_RESULT__NB_INCONCLUSIVE, oldNb_inconclusive, nb_inconclusive));
	}

	public int getNb_none()
	{
		return nb_none;
	}

	public void setNb_none(int newNb_none)
	{
		int oldNb_none = nb_none;
		nb_none = newNb_none;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RunPackage.TEST_SUITE_CALL_RESULT__NB_NONE, oldNb_none, nb_none));
	}

	public String getConfigurationId()
	{
		return configurationId;
	}

	public void setConfigurationId(String newConfigurationId)
	{
		String oldConfigurationId = configurationId;
		configurationId = newConfigurationId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RunPackage.TEST_SUITE_CALL_RESULT__CONFIGURATION_ID, oldConfigurationId, configurationId));
	}

	public CheckStatus getRunStatus()
	{
		return runStatus;
	}

	/**
	 * As with setStatus, null becomes RUN_STATUS_EDEFAULT (OK), so runStatus is never null.
	 */
	public void setRunStatus(CheckStatus newRunStatus)
	{
		CheckStatus oldRunStatus = runStatus;
		runStatus = newRunStatus == null ? RUN_STATUS_EDEFAULT : newRunStatus;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RunPackage.TEST_SUITE_CALL_RESULT__RUN_STATUS, oldRunStatus, runStatus));
	}

	public boolean isCompareMode()
	{
		return compareMode;
	}

	public void setCompareMode(boolean newCompareMode)
	{
		boolean oldCompareMode = compareMode;
		compareMode = newCompareMode;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RunPackage.TEST_SUITE_CALL_RESULT__COMPARE_MODE, oldCompareMode, compareMode));
	}

	public boolean isOverrideConfiguration()
	{
		return overrideConfiguration;
	}

	public void setOverrideConfiguration(boolean newOverrideConfiguration)
	{
		boolean oldOverrideConfiguration = overrideConfiguration;
		overrideConfiguration = newOverrideConfiguration;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RunPackage.TEST_SUITE_CALL_RESULT__OVERRIDE_CONFIGURATION, oldOverrideConfiguration, overrideConfiguration));
	}

	/**
	 * Called when the contained TestSuiteInfo is moved or detached from the other side. It clears
	 * the field without calling back into the child and adds its notification to msgs.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs)
	{
		switch (featureID)
		{
			case RunPackage.TEST_SUITE_CALL_RESULT__TEST_SUITE_INFO:
				return basicSetTestSuiteInfo(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * Primitive counters and flags are returned boxed. The resolve and coreType arguments have no
	 * effect on these features.
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType)
	{
		switch (featureID)
		{
			case RunPackage.TEST_SUITE_CALL_RESULT__STATUS:
				return getStatus();
			case RunPackage.TEST_SUITE_CALL_RESULT__TEST_SUITE_CALL_ID:
				return getTestSuiteCallId();
			case RunPackage.TEST_SUITE_CALL_RESULT__TEST_SUITE_INFO:
				return getTestSuiteInfo();
			case RunPackage.TEST_SUITE_CALL_RESULT__RUN_PATH:
				return getRunPath();
			case RunPackage.TEST_SUITE_CALL_RESULT__NB_OK:
				return getNb_ok();
			case RunPackage.TEST_SUITE_CALL_RESULT__NB_KO:
				return getNb_ko();
			case RunPackage.TEST_SUITE_CALL_RESULT__NB_INCONCLUSIVE:
				return getNb_inconclusive();
			case RunPackage.TEST_SUITE_CALL_RESULT__NB_NONE:
				return getNb_none();
			case RunPackage.TEST_SUITE_CALL_RESULT__CONFIGURATION_ID:
				return getConfigurationId();
			case RunPackage.TEST_SUITE_CALL_RESULT__RUN_STATUS:
				return getRunStatus();
			case RunPackage.TEST_SUITE_CALL_RESULT__COMPARE_MODE:
				return isCompareMode();
			case RunPackage.TEST_SUITE_CALL_RESULT__OVERRIDE_CONFIGURATION:
				return isOverrideConfiguration();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * The counter and flag cases unbox their argument, so passing null for them throws
	 * NullPointerException. The two status cases map null to OK through their setters.
	 */
	@Override
	public void eSet(int featureID, Object newValue)
	{
		switch (featureID)
		{
			case RunPackage.TEST_SUITE_CALL_RESULT__STATUS:
				setStatus((CheckStatus)newValue);
				return;
			case RunPackage.TEST_SUITE_CALL_RESULT__TEST_SUITE_CALL_ID:
				setTestSuiteCallId((String)newValue);
				return;
			case RunPackage.TEST_SUITE_CALL_RESULT__TEST_SUITE_INFO:
				setTestSuiteInfo((TestSuiteInfo)newValue);
				return;
			case RunPackage.TEST_SUITE_CALL_RESULT__RUN_PATH:
				setRunPath((String)newValue);
				return;
			case RunPackage.TEST_SUITE_CALL_RESULT__NB_OK:
				setNb_ok((Integer)newValue);
				return;
			case RunPackage.TEST_SUITE_CALL_RESULT__NB_KO:
				setNb_ko((Integer)newValue);
				return;
			case RunPackage.TEST_SUITE_CALL_RESULT__NB_INCONCLUSIVE:
				setNb_inconclusive((Integer)newValue);
				return;
			case RunPackage.TEST_SUITE_CALL_RESULT__NB_NONE:
				setNb_none((Integer)newValue);
				return;
			case RunPackage.TEST_SUITE_CALL_RESULT__CONFIGURATION_ID:
				setConfigurationId((String)newValue);
				return;
			case RunPackage.TEST_SUITE_CALL_RESULT__RUN_STATUS:
				setRunStatus((CheckStatus)newValue);
				return;
			case RunPackage.TEST_SUITE_CALL_RESULT__COMPARE_MODE:
				setCompareMode((Boolean)newValue);
				return;
			case RunPackage.TEST_SUITE_CALL_RESULT__OVERRIDE_CONFIGURATION:
				setOverrideConfiguration((Boolean)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Each feature goes back to its EDEFAULT through its normal setter, so listeners are notified
	 * and the contained TestSuiteInfo is detached.
	 */
	@Override
	public void eUnset(int featureID)
	{
		switch (featureID)
		{
			case RunPackage.TEST_SUITE_CALL_RESULT__STATUS:
				setStatus(STATUS_EDEFAULT);
				return;
			case RunPackage.TEST_SUITE_CALL_RESULT__TEST_SUITE_CALL_ID:
				setTestSuiteCallId(TEST_SUITE_CALL_ID_EDEFAULT);
				return;
			case RunPackage.TEST_SUITE_CALL_RESULT__TEST_SUITE_INFO:
				setTestSuiteInfo((TestSuiteInfo)null);
				return;
			case RunPackage.TEST_SUITE_CALL_RESULT__RUN_PATH:
				setRunPath(RUN_PATH_EDEFAULT);
				return;
			case RunPackage.TEST_SUITE_CALL_RESULT__NB_OK:
				setNb_ok(NB_OK_EDEFAULT);
				return;
			case RunPackage.TEST_SUITE_CALL_RESULT__NB_KO:
				setNb_ko(NB_KO_EDEFAULT);
				return;
			case RunPackage.TEST_SUITE_CALL_RESULT__NB_INCONCLUSIVE:
				setNb_inconclusive(NB_INCONCLUSIVE_EDEFAULT);
				return;
			case RunPackage.TEST_SUITE_CALL_RESULT__NB_NONE:
				setNb_none(NB_NONE_EDEFAULT);
				return;
			case RunPackage.TEST_SUITE_CALL_RESULT__CONFIGURATION_ID:
				setConfigurationId(CONFIGURATION_ID_EDEFAULT);
				return;
			case RunPackage.TEST_SUITE_CALL_RESULT__RUN_STATUS:
				setRunStatus(RUN_STATUS_EDEFAULT);
				return;
			case RunPackage.TEST_SUITE_CALL_RESULT__COMPARE_MODE:
				setCompareMode(COMPARE_MODE_EDEFAULT);
				return;
			case RunPackage.TEST_SUITE_CALL_RESULT__OVERRIDE_CONFIGURATION:
				setOverrideConfiguration(OVERRIDE_CONFIGURATION_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * A feature counts as set only when it differs from its default. Setting a status to OK, a
	 * counter to 0 or a flag to false therefore reads the same as never assigning it.
	 */
	@Override
	public boolean eIsSet(int featureID)
	{
		switch (featureID)
		{
			case RunPackage.TEST_SUITE_CALL_RESULT__STATUS:
				return status != STATUS_EDEFAULT;
			case RunPackage.TEST_SUITE_CALL_RESULT__TEST_SUITE_CALL_ID:
				// With a null default this reduces to a non-null test, so an empty string still
				// counts as set.
				return TEST_SUITE_CALL_ID_EDEFAULT == null ? testSuiteCallId != null : !TEST_SUITE_CALL_ID_EDEFAULT.equals(testSuiteCallId);
			case RunPackage.TEST_SUITE_CALL_RESULT__TEST_SUITE_INFO:
				return testSuiteInfo != null;
			case RunPackage.TEST_SUITE_CALL_RESULT__RUN_PATH:
				return RUN_PATH_EDEFAULT == null ? runPath != null : !RUN_PATH_EDEFAULT.equals(runPath);
			case RunPackage.TEST_SUITE_CALL_RESULT__NB_OK:
				return nb_ok != NB_OK_EDEFAULT;
			case RunPackage.TEST_SUITE_CALL_RESULT__NB_KO:
				return nb_ko != NB_KO_EDEFAULT;
			case RunPackage.TEST_SUITE_CALL_RESULT__NB_INCONCLUSIVE:
				return nb_inconclusive != NB_INCONCLUSIVE_EDEFAULT;
			case RunPackage.TEST_SUITE_CALL_RESULT__NB_NONE:
				return nb_none != NB_NONE_EDEFAULT;
			case RunPackage.TEST_SUITE_CALL_RESULT__CONFIGURATION_ID:
				return CONFIGURATION_ID_EDEFAULT == null ? configurationId != null : !CONFIGURATION_ID_EDEFAULT.equals(configurationId);
			case RunPackage.TEST_SUITE_CALL_RESULT__RUN_STATUS:
				return runStatus != RUN_STATUS_EDEFAULT;
			case RunPackage.TEST_SUITE_CALL_RESULT__COMPARE_MODE:
				return compareMode != COMPARE_MODE_EDEFAULT;
			case RunPackage.TEST_SUITE_CALL_RESULT__OVERRIDE_CONFIGURATION:
				return overrideConfiguration != OVERRIDE_CONFIGURATION_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Proxies print only the base form. The contained TestSuiteInfo is left out of the listing.
	 */
	@Override
	public String toString()
	{
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (status: ");
		result.append(status);
		result.append(", testSuiteCallId: ");
		result.append(testSuiteCallId);
		result.append(", runPath: ");
		result.append(runPath);
		result.append(", nb_ok: ");
		result.append(nb_ok);
		result.append(", nb_ko: ");
		result.append(nb_ko);
		result.append(", nb_inconclusive: ");
		result.append(nb_inconclusive);
		result.append(", nb_none: ");
		result.append(nb_none);
		result.append(", configurationId: ");
		result.append(configurationId);
		result.append(", runStatus: ");
		result.append(runStatus);
		result.append(", compareMode: ");
		result.append(compareMode);
		result.append(", overrideConfiguration: ");
		result.append(overrideConfiguration);
		result.append(')');
		return result.toString();
	}

} //TestSuiteCallResultImpl
