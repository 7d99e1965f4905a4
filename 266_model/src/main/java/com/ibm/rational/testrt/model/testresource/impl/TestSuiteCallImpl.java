package com.ibm.rational.testrt.model.testresource.impl;

import com.ibm.rational.testrt.model.impl.EObjectWithIDImpl;
import com.ibm.rational.testrt.model.testresource.OverrideValue;
import com.ibm.rational.testrt.model.testresource.TestSuite;
import com.ibm.rational.testrt.model.testresource.TestSuiteCall;
import com.ibm.rational.testrt.model.testresource.TestresourcePackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EcoreEMap;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Test Suite Call</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ibm.rational.testrt.model.testresource.impl.TestSuiteCallImpl#getTestSuite <em>Test Suite</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.testresource.impl.TestSuiteCallImpl#getIsBuild <em>Is Build</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.testresource.impl.TestSuiteCallImpl#getIsCompare <em>Is Compare</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.testresource.impl.TestSuiteCallImpl#getConfiguration <em>Configuration</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.testresource.impl.TestSuiteCallImpl#getCompareWith <em>Compare With</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.testresource.impl.TestSuiteCallImpl#getOverrideCompareWith <em>Override Compare With</em>}</li>
 * </ul>
 *
 * @generated
 */
public class TestSuiteCallImpl extends EObjectWithIDImpl implements
		TestSuiteCall {
	/**
	 * The cached value of the '{@link #getTestSuite() <em>Test Suite</em>}' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getTestSuite()
	 * @generated
	 * @ordered
	 */
	protected TestSuite testSuite;

	/**
	 * The default value of the '{@link #getIsBuild() <em>Is Build</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getIsBuild()
	 * @generated
	 * @ordered
	 */
	protected static final Boolean IS_BUILD_EDEFAULT = Boolean.TRUE;

	/**
	 * The cached value of the '{@link #getIsBuild() <em>Is Build</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getIsBuild()
	 * @generated
	 * @ordered
	 */
	protected Boolean isBuild = IS_BUILD_EDEFAULT;

	/**
	 * The default value of the '{@link #getIsCompare() <em>Is Compare</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getIsCompare()
	 * @generated
	 * @ordered
	 */
	protected static final Boolean IS_COMPARE_EDEFAULT = Boolean.FALSE;

	/**
	 * The cached value of the '{@link #getIsCompare() <em>Is Compare</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getIsCompare()
	 * @generated
	 * @ordered
	 */
	protected Boolean isCompare = IS_COMPARE_EDEFAULT;

	/**
	 * The default value of the '{@link #getConfiguration() <em>Configuration</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getConfiguration()
	 * @generated
	 * @ordered
	 */
	protected static final String CONFIGURATION_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getConfiguration() <em>Configuration</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getConfiguration()
	 * @generated
	 * @ordered
	 */
	protected String configuration = CONFIGURATION_EDEFAULT;

	/**
	 * The default value of the '{@link #getCompareWith() <em>Compare With</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getCompareWith()
	 * @generated
	 * @ordered
	 */
	protected static final String COMPARE_WITH_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getCompareWith() <em>Compare With</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getCompareWith()
	 * @generated
	 * @ordered
	 */
	protected String compareWith = COMPARE_WITH_EDEFAULT;

	/**
	 * The cached value of the '{@link #getOverrideCompareWith() <em>Override Compare With</em>}' map.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getOverrideCompareWith()
	 * @generated
	 * @ordered
	 */
	protected EMap<String, OverrideValue> overrideCompareWith;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected TestSuiteCallImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return TestresourcePackage.Literals.TEST_SUITE_CALL;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public TestSuite getTestSuite() {
		if (testSuite != null && testSuite.eIsProxy()) {
			InternalEObject oldTestSuite = (InternalEObject)testSuite;
			testSuite = (TestSuite)eResolveProxy(oldTestSuite);
			if (testSuite != oldTestSuite) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 1, oldTestSuite, testSuite));
			}
		}
		return testSuite;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public TestSuite basicGetTestSuite() {
		return testSuite;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setTestSuite(TestSuite newTestSuite) {
		TestSuite oldTestSuite = testSuite;
		testSuite = newTestSuite;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldTestSuite, testSuite));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public Boolean getIsBuild() {
		return isBuild;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setIsBuild(Boolean newIsBuild) {
		Boolean oldIsBuild = isBuild;
		isBuild = newIsBuild;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldIsBuild, isBuild));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public Boolean getIsCompare() {
		return isCompare;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setIsCompare(Boolean newIsCompare) {
		Boolean oldIsCompare = isCompare;
		isCompare = newIsCompare;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldIsCompare, isCompare));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getConfiguration() {
		return configuration;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setConfiguration(String newConfiguration) {
		String oldConfiguration = configuration;
		configuration = newConfiguration;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldConfiguration, configuration));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getCompareWith() {
		return compareWith;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setCompareWith(String newCompareWith) {
		String oldCompareWith = compareWith;
		compareWith = newCompareWith;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldCompareWith, compareWith));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EMap<String, OverrideValue> getOverrideCompareWith() {
		if (overrideCompareWith == null) {
			overrideCompareWith = (EMap<String, OverrideValue>) new EcoreEMap(TestresourcePackage.Literals.OVERRIDE_ENTRY, OverrideEntryImpl.class, this, 6);
		}
		return overrideCompareWith;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 6:
				return ((InternalEList<?>)getOverrideCompareWith()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 1:
				if (resolve) return getTestSuite();
				return basicGetTestSuite();
			case 2:
				return getIsBuild();
			case 3:
				return getIsCompare();
			case 4:
				return getConfiguration();
			case 5:
				return getCompareWith();
			case 6:
				if (coreType) return getOverrideCompareWith();
				else return getOverrideCompareWith().map();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 1:
				setTestSuite((TestSuite)newValue);
				return;
			case 2:
				setIsBuild((Boolean)newValue);
				return;
			case 3:
				setIsCompare((Boolean)newValue);
				return;
			case 4:
				setConfiguration((String)newValue);
				return;
			case 5:
				setCompareWith((String)newValue);
				return;
			case 6:
				((EStructuralFeature.Setting)getOverrideCompareWith()).set(newValue);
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
			case 1:
				setTestSuite((TestSuite)null);
				return;
			case 2:
				setIsBuild(IS_BUILD_EDEFAULT);
				return;
			case 3:
				setIsCompare(IS_COMPARE_EDEFAULT);
				return;
			case 4:
				setConfiguration(CONFIGURATION_EDEFAULT);
				return;
			case 5:
				setCompareWith(COMPARE_WITH_EDEFAULT);
				return;
			case 6:
				getOverrideCompareWith().clear();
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
			case 1:
				return testSuite != null;
			case 2:
				return IS_BUILD_EDEFAULT == null ? isBuild != null : !IS_BUILD_EDEFAULT.equals(isBuild);
			case 3:
				return IS_COMPARE_EDEFAULT == null ? isCompare != null : !IS_COMPARE_EDEFAULT.equals(isCompare);
			case 4:
				return CONFIGURATION_EDEFAULT == null ? configuration != null : !CONFIGURATION_EDEFAULT.equals(configuration);
			case 5:
				return COMPARE_WITH_EDEFAULT == null ? compareWith != null : !COMPARE_WITH_EDEFAULT.equals(compareWith);
			case 6:
				return overrideCompareWith != null && !overrideCompareWith.isEmpty();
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
		result.append(" (isBuild: ");
		result.append(isBuild);
		result.append(", isCompare: ");
		result.append(isCompare);
		result.append(", configuration: ");
		result.append(configuration);
		result.append(", compareWith: ");
		result.append(compareWith);
		result.append(')');
		return result.toString();
	}

} //TestSuiteCallImpl
