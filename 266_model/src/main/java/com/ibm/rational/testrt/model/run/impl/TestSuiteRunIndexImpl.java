package com.ibm.rational.testrt.model.run.impl;

import com.ibm.rational.testrt.model.datatypes.CheckStatus;
import com.ibm.rational.testrt.model.run.CoverageResults;
import com.ibm.rational.testrt.model.run.RunPackage;
import com.ibm.rational.testrt.model.run.TestCaseCallRunIndex;
import com.ibm.rational.testrt.model.run.TestSuiteRunIndex;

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
 * <!-- begin-user-doc --> An implementation of the model object '
 * <em><b>TestSuite Run Index</b></em>'. <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.ibm.rational.testrt.model.run.impl.TestSuiteRunIndexImpl#getTestCaseCalls <em>Test Case Calls</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.run.impl.TestSuiteRunIndexImpl#getRunPath <em>Run Path</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.run.impl.TestSuiteRunIndexImpl#getTestSuitePath <em>Test Suite Path</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.run.impl.TestSuiteRunIndexImpl#getStatus <em>Status</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.run.impl.TestSuiteRunIndexImpl#getCoverageResults <em>Coverage Results</em>}</li>
 * </ul>
 * </p>
 *
 * @generated
 */
public class TestSuiteRunIndexImpl extends EObjectImpl implements TestSuiteRunIndex 
{
    /**
     * The cached value of the '{@link #getTestCaseCalls() <em>Test Case Calls</em>}' containment reference list.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getTestCaseCalls()
     * @generated
     * @ordered
     */
    protected EList<TestCaseCallRunIndex> testCaseCalls;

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
    protected static final String TEST_SUITE_PATH_EDEFAULT = null;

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
     * The cached value of the '{@link #getCoverageResults() <em>Coverage Results</em>}' containment reference list.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getCoverageResults()
     * @generated
     * @ordered
     */
    protected EList<CoverageResults> coverageResults;

    protected TestSuiteRunIndexImpl() 
    {
        super();
    }

    @Override
    protected EClass eStaticClass() 
    {
        return RunPackage.Literals.TEST_SUITE_RUN_INDEX;
    }

    public EList<TestCaseCallRunIndex> getTestCaseCalls() 
    {
        if (testCaseCalls == null) 
        {
            testCaseCalls = new EObjectContainmentEList<TestCaseCallRunIndex>(TestCaseCallRunIndex.class, this, 0);
        }
        return testCaseCalls;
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
            eNotify(new ENotificationImpl(this, Notification.SET, 1, oldRunPath, runPath));
    }

    public String getTestSuitePath() 
    {
        return testSuitePath;
    }

    public void setTestSuitePath(String newTestSuitePath) 
    {
        String oldTestSuitePath = testSuitePath;
        testSuitePath = newTestSuitePath;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 2, oldTestSuitePath, testSuitePath));
    }

    public CheckStatus getStatus() 
    {
        return status;
    }

    public void setStatus(CheckStatus newStatus) 
    {
        CheckStatus oldStatus = status;
        status = newStatus == null ? STATUS_EDEFAULT : newStatus;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 3, oldStatus, status));
    }

    public EList<CoverageResults> getCoverageResults() 
    {
        if (coverageResults == null) 
        {
            coverageResults = new EObjectContainmentEList<CoverageResults>(CoverageResults.class, this, 4);
        }
        return coverageResults;
    }

    @Override
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) 
    {
        switch (featureID) 
        {
        
            case 0:
            
                return ((InternalEList<?>)getTestCaseCalls()).basicRemove(otherEnd, msgs);
            case 4:
            
                return ((InternalEList<?>)getCoverageResults()).basicRemove(otherEnd, msgs);
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) 
    {
        switch (featureID) 
        {
        
            case 0:
            
                return getTestCaseCalls();
            case 1:
            
                return getRunPath();
            case 2:
            
                return getTestSuitePath();
            case 3:
            
                return getStatus();
            case 4:
            
                return getCoverageResults();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void eSet(int featureID, Object newValue) 
    {
        switch (featureID) 
        {
        
            case 0:
            
                getTestCaseCalls().clear();
                getTestCaseCalls().addAll((Collection<? extends TestCaseCallRunIndex>)newValue);
                return;
            case 1:
            
                setRunPath((String)newValue);
                return;
            case 2:
            
                setTestSuitePath((String)newValue);
                return;
            case 3:
            
                setStatus((CheckStatus)newValue);
                return;
            case 4:
            
                getCoverageResults().clear();
                getCoverageResults().addAll((Collection<? extends CoverageResults>)newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) 
    {
        switch (featureID) 
        {
        
            case 0:
            
                getTestCaseCalls().clear();
                return;
            case 1:
            
                setRunPath(RUN_PATH_EDEFAULT);
                return;
            case 2:
            
                setTestSuitePath(TEST_SUITE_PATH_EDEFAULT);
                return;
            case 3:
            
                setStatus(STATUS_EDEFAULT);
                return;
            case 4:
            
                getCoverageResults().clear();
                return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) 
    {
        switch (featureID) 
        {
        
            case 0:
            
                return testCaseCalls != null && !testCaseCalls.isEmpty();
            case 1:
            
                return RUN_PATH_EDEFAULT == null ? runPath != null : !RUN_PATH_EDEFAULT.equals(runPath);
            case 2:
            
                return TEST_SUITE_PATH_EDEFAULT == null ? testSuitePath != null : !TEST_SUITE_PATH_EDEFAULT.equals(testSuitePath);
            case 3:
            
                return status != STATUS_EDEFAULT;
            case 4:
            
                return coverageResults != null && !coverageResults.isEmpty();
        }
        return super.eIsSet(featureID);
    }

    @Override
    public String toString() 
    {
        if (eIsProxy()) return super.toString();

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

} //TestSuiteRunIndexImpl
