package com.ibm.rational.testrt.model.run.impl;

import com.ibm.rational.testrt.model.datatypes.CheckStatus;
import com.ibm.rational.testrt.model.run.RunIndexEntry;
import com.ibm.rational.testrt.model.run.RunPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Run Index Entry</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ibm.rational.testrt.model.run.impl.RunIndexEntryImpl#getRunPath <em>Run Path</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.run.impl.RunIndexEntryImpl#getStatus <em>Status</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.run.impl.RunIndexEntryImpl#getTestSuitePath <em>Test Suite Path</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.run.impl.RunIndexEntryImpl#getTestResourcePath <em>Test Resource Path</em>}</li>
 * </ul>
 * </p>
 *
 * @generated
 */
public class RunIndexEntryImpl extends EObjectImpl implements RunIndexEntry {
	
	/**
	 * The default value of the '{@link #getRunPath() <em>Run Path</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getRunPath()
	 * @generated
	 * @ordered
	 */
	protected static final String RUN_PATH_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getRunPath() <em>Run Path</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getRunPath()
	 * @generated
	 * @ordered
	 */
	protected String runPath = RUN_PATH_EDEFAULT;

	/**
	 * The default value of the '{@link #getTestSuitePath() <em>Test Suite Path</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getTestSuitePath()
	 * @generated
	 * @ordered
	 */
	protected static final String TEST_SUITE_PATH_EDEFAULT = "";

	/**
	 * The cached value of the '{@link #getTestSuitePath() <em>Test Suite Path</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getTestSuitePath()
	 * @generated
	 * @ordered
	 */
	protected String testSuitePath = TEST_SUITE_PATH_EDEFAULT;

	/**
	* The default value of the '{@link #getStatus() <em>Status</em>}' attribute.
	* <!-- begin-user-doc -->
	* <!-- end-user-doc -->
	 * @see #getStatus()
	* @generated
	* @ordered
	*/
	protected static final CheckStatus STATUS_EDEFAULT = CheckStatus.OK;

	/**
	* The cached value of the '{@link #getStatus() <em>Status</em>}' attribute.
	* <!-- begin-user-doc -->
	* <!-- end-user-doc -->
	 * @see #getStatus()
	* @generated
	* @ordered
	*/
	protected CheckStatus status = STATUS_EDEFAULT;

	/**
	 * The default value of the '{@link #getTestResourcePath() <em>Test Resource Path</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getTestResourcePath()
	 * @generated
	 * @ordered
	 */
	protected static final String TEST_RESOURCE_PATH_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getTestResourcePath() <em>Test Resource Path</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getTestResourcePath()
	 * @generated
	 * @ordered
	 */
	protected String testResourcePath = TEST_RESOURCE_PATH_EDEFAULT;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected RunIndexEntryImpl() {
		super();
	}
	
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return RunPackage.Literals.RUN_INDEX_ENTRY;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String getRunPath() {
		return runPath;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setRunPath(String newRunPath) {
		String oldRunPath = runPath;
		runPath = newRunPath;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldRunPath, runPath));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public CheckStatus getStatus() {
		return status;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setStatus(CheckStatus newStatus) {
		CheckStatus oldStatus = status;
		status = newStatus == null ? STATUS_EDEFAULT : newStatus;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldStatus, status));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String getTestSuitePath() {
		return testSuitePath;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String getTestResourcePath() {
		return testResourcePath;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setTestResourcePath(String newTestResourcePath) {
		String oldTestResourcePath = testResourcePath;
		testResourcePath = newTestResourcePath;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldTestResourcePath, testResourcePath));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getRunPath();
			case 1:
				return getTestSuitePath();
			case 2:
				return getStatus();
			case 3:
				return getTestResourcePath();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				setRunPath((String)newValue);
				return;
			case 2:
				setStatus((CheckStatus)newValue);
				return;
			case 3:
				setTestResourcePath((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				setRunPath(RUN_PATH_EDEFAULT);
				return;
			case 2:
				setStatus(STATUS_EDEFAULT);
				return;
			case 3:
				setTestResourcePath(TEST_RESOURCE_PATH_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				return RUN_PATH_EDEFAULT == null ? runPath != null : !RUN_PATH_EDEFAULT.equals(runPath);
			case 1:
				return TEST_SUITE_PATH_EDEFAULT == null ? testSuitePath != null : !TEST_SUITE_PATH_EDEFAULT.equals(testSuitePath);
			case 2:
				return status != STATUS_EDEFAULT;
			case 3:
				return TEST_RESOURCE_PATH_EDEFAULT == null ? testResourcePath != null : !TEST_RESOURCE_PATH_EDEFAULT.equals(testResourcePath);
		}
		return super.eIsSet(featureID);
	}
	
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();
		
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (runPath: ");
		result.append(runPath);
		result.append(", testSuitePath: ");
		result.append(testSuitePath);
		result.append(", status: ");
		result.append(status);
		result.append(", testResourcePath: ");
		result.append(testResourcePath);
		result.append(')');
		return result.toString();
	}

} // RunIndexEntryImpl
