package com.ibm.rational.testrt.model.run.impl;

import com.ibm.rational.testrt.model.run.RunPackage;
import com.ibm.rational.testrt.model.run.TestedVariableResult;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Tested Variable Result</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.ibm.rational.testrt.model.run.impl.TestedVariableResultImpl#getObtainValue <em>Obtain Value</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.run.impl.TestedVariableResultImpl#getInitValue <em>Init Value</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.run.impl.TestedVariableResultImpl#getExpectedValueOrMin <em>Expected Value Or Min</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.run.impl.TestedVariableResultImpl#getExpectedMax <em>Expected Max</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.run.impl.TestedVariableResultImpl#getComparatorType <em>Comparator Type</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.run.impl.TestedVariableResultImpl#getRawInitValue <em>Raw Init Value</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.run.impl.TestedVariableResultImpl#getRawExpectedValueOrMin <em>Raw Expected Value Or Min</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.run.impl.TestedVariableResultImpl#getRawExpectedMax <em>Raw Expected Max</em>}</li>
 * </ul>
 * </p>
 *
 * @generated
 */
public class TestedVariableResultImpl extends AbstractVariableResultImpl implements TestedVariableResult 
{
    /**
     * The default value of the '{@link #getObtainValue() <em>Obtain Value</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getObtainValue()
     * @generated
     * @ordered
     */
    protected static final String OBTAIN_VALUE_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getObtainValue() <em>Obtain Value</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getObtainValue()
     * @generated
     * @ordered
     */
    protected String obtainValue = OBTAIN_VALUE_EDEFAULT;

    /**
     * The default value of the '{@link #getInitValue() <em>Init Value</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getInitValue()
     * @generated
     * @ordered
     */
    protected static final String INIT_VALUE_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getInitValue() <em>Init Value</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getInitValue()
     * @generated
     * @ordered
     */
    protected String initValue = INIT_VALUE_EDEFAULT;

    /**
     * The default value of the '{@link #getExpectedValueOrMin() <em>Expected Value Or Min</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getExpectedValueOrMin()
     * @generated
     * @ordered
     */
    protected static final String EXPECTED_VALUE_OR_MIN_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getExpectedValueOrMin() <em>Expected Value Or Min</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getExpectedValueOrMin()
     * @generated
     * @ordered
     */
    protected String expectedValueOrMin = EXPECTED_VALUE_OR_MIN_EDEFAULT;

    /**
     * The default value of the '{@link #getExpectedMax() <em>Expected Max</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getExpectedMax()
     * @generated
     * @ordered
     */
    protected static final String EXPECTED_MAX_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getExpectedMax() <em>Expected Max</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getExpectedMax()
     * @generated
     * @ordered
     */
    protected String expectedMax = EXPECTED_MAX_EDEFAULT;

    /**
     * The default value of the '{@link #getComparatorType() <em>Comparator Type</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getComparatorType()
     * @generated
     * @ordered
     */
    protected static final Integer COMPARATOR_TYPE_EDEFAULT = new Integer(0);

    /**
     * The cached value of the '{@link #getComparatorType() <em>Comparator Type</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getComparatorType()
     * @generated
     * @ordered
     */
    protected Integer comparatorType = COMPARATOR_TYPE_EDEFAULT;

    /**
     * The default value of the '{@link #getRawInitValue() <em>Raw Init Value</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getRawInitValue()
     * @generated
     * @ordered
     */
    protected static final String RAW_INIT_VALUE_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getRawInitValue() <em>Raw Init Value</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getRawInitValue()
     * @generated
     * @ordered
     */
    protected String rawInitValue = RAW_INIT_VALUE_EDEFAULT;

    /**
     * The default value of the '{@link #getRawExpectedValueOrMin() <em>Raw Expected Value Or Min</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getRawExpectedValueOrMin()
     * @generated
     * @ordered
     */
    protected static final String RAW_EXPECTED_VALUE_OR_MIN_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getRawExpectedValueOrMin() <em>Raw Expected Value Or Min</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getRawExpectedValueOrMin()
     * @generated
     * @ordered
     */
    protected String rawExpectedValueOrMin = RAW_EXPECTED_VALUE_OR_MIN_EDEFAULT;

    /**
     * The default value of the '{@link #getRawExpectedMax() <em>Raw Expected Max</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getRawExpectedMax()
     * @generated
     * @ordered
     */
    protected static final String RAW_EXPECTED_MAX_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getRawExpectedMax() <em>Raw Expected Max</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getRawExpectedMax()
     * @generated
     * @ordered
     */
    protected String rawExpectedMax = RAW_EXPECTED_MAX_EDEFAULT;

    protected TestedVariableResultImpl() 
    {
        super();
    }

    @Override
    protected EClass eStaticClass() 
    {
        return RunPackage.Literals.TESTED_VARIABLE_RESULT;
    }

    public String getObtainValue() 
    {
        return obtainValue;
    }

    public void setObtainValue(String newObtainValue) 
    {
        String oldObtainValue = obtainValue;
        obtainValue = newObtainValue;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 5, oldObtainValue, obtainValue));
    }

    public String getInitValue() 
    {
        return initValue;
    }

    public void setInitValue(String newInitValue) 
    {
        String oldInitValue = initValue;
        initValue = newInitValue;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 6, oldInitValue, initValue));
    }

    public String getExpectedValueOrMin() 
    {
        return expectedValueOrMin;
    }

    public void setExpectedValueOrMin(String newExpectedValueOrMin) 
    {
        String oldExpectedValueOrMin = expectedValueOrMin;
        expectedValueOrMin = newExpectedValueOrMin;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 7, oldExpectedValueOrMin, expectedValueOrMin));
    }

    public String getExpectedMax() 
    {
        return expectedMax;
    }

    public void setExpectedMax(String newExpectedMax) 
    {
        String oldExpectedMax = expectedMax;
        expectedMax = newExpectedMax;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 8, oldExpectedMax, expectedMax));
    }

    public Integer getComparatorType() 
    {
        return comparatorType;
    }

    public void setComparatorType(Integer newComparatorType) 
    {
        Integer oldComparatorType = comparatorType;
        comparatorType = newComparatorType;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 9, oldComparatorType, comparatorType));
    }

    public String getRawInitValue() 
    {
        return rawInitValue;
    }

    public void setRawInitValue(String newRawInitValue) 
    {
        String oldRawInitValue = rawInitValue;
        rawInitValue = newRawInitValue;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 10, oldRawInitValue, rawInitValue));
    }

    public String getRawExpectedValueOrMin() 
    {
        return rawExpectedValueOrMin;
    }

    public void setRawExpectedValueOrMin(String newRawExpectedValueOrMin) 
    {
        String oldRawExpectedValueOrMin = rawExpectedValueOrMin;
        rawExpectedValueOrMin = newRawExpectedValueOrMin;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 11, oldRawExpectedValueOrMin, rawExpectedValueOrMin));
    }

    public String getRawExpectedMax() 
    {
        return rawExpectedMax;
    }

    public void setRawExpectedMax(String newRawExpectedMax) 
    {
        String oldRawExpectedMax = rawExpectedMax;
        rawExpectedMax = newRawExpectedMax;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 12, oldRawExpectedMax, rawExpectedMax));
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) 
    {
        switch (featureID) 
        {
        
            case 5:
            
                return getObtainValue();
            case 6:
            
                return getInitValue();
            case 7:
            
                return getExpectedValueOrMin();
            case 8:
            
                return getExpectedMax();
            case 9:
            
                return getComparatorType();
            case 10:
            
                return getRawInitValue();
            case 11:
            
                return getRawExpectedValueOrMin();
            case 12:
            
                return getRawExpectedMax();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @Override
    public void eSet(int featureID, Object newValue) 
    {
        switch (featureID) 
        {
        
            case 5:
            
                setObtainValue((String)newValue);
                return;
            case 6:
            
                setInitValue((String)newValue);
                return;
            case 7:
            
                setExpectedValueOrMin((String)newValue);
                return;
            case 8:
            
                setExpectedMax((String)newValue);
                return;
            case 9:
            
                setComparatorType((Integer)newValue);
                return;
            case 10:
            
                setRawInitValue((String)newValue);
                return;
            case 11:
            
                setRawExpectedValueOrMin((String)newValue);
                return;
            case 12:
            
                setRawExpectedMax((String)newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) 
    {
        switch (featureID) 
        {
        
            case 5:
            
                setObtainValue(OBTAIN_VALUE_EDEFAULT);
                return;
            case 6:
            
                setInitValue(INIT_VALUE_EDEFAULT);
                return;
            case 7:
            
                setExpectedValueOrMin(EXPECTED_VALUE_OR_MIN_EDEFAULT);
                return;
            case 8:
            
                setExpectedMax(EXPECTED_MAX_EDEFAULT);
                return;
            case 9:
            
                setComparatorType(COMPARATOR_TYPE_EDEFAULT);
                return;
            case 10:
            
                setRawInitValue(RAW_INIT_VALUE_EDEFAULT);
                return;
            case 11:
            
                setRawExpectedValueOrMin(RAW_EXPECTED_VALUE_OR_MIN_EDEFAULT);
                return;
            case 12:
            
                setRawExpectedMax(RAW_EXPECTED_MAX_EDEFAULT);
                return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) 
    {
        switch (featureID) 
        {
        
            case 5:
            
                return OBTAIN_VALUE_EDEFAULT == null ? obtainValue != null : !OBTAIN_VALUE_EDEFAULT.equals(obtainValue);
            case 6:
            
                return INIT_VALUE_EDEFAULT == null ? initValue != null : !INIT_VALUE_EDEFAULT.equals(initValue);
            case 7:
            
                return EXPECTED_VALUE_OR_MIN_EDEFAULT == null ? expectedValueOrMin != null : !EXPECTED_VALUE_OR_MIN_EDEFAULT.equals(expectedValueOrMin);
            case 8:
            
                return EXPECTED_MAX_EDEFAULT == null ? expectedMax != null : !EXPECTED_MAX_EDEFAULT.equals(expectedMax);
            case 9:
            
                return COMPARATOR_TYPE_EDEFAULT == null ? comparatorType != null : !COMPARATOR_TYPE_EDEFAULT.equals(comparatorType);
            case 10:
            
                return RAW_INIT_VALUE_EDEFAULT == null ? rawInitValue != null : !RAW_INIT_VALUE_EDEFAULT.equals(rawInitValue);
            case 11:
            
                return RAW_EXPECTED_VALUE_OR_MIN_EDEFAULT == null ? rawExpectedValueOrMin != null : !RAW_EXPECTED_VALUE_OR_MIN_EDEFAULT.equals(rawExpectedValueOrMin);
            case 12:
            
                return RAW_EXPECTED_MAX_EDEFAULT == null ? rawExpectedMax != null : !RAW_EXPECTED_MAX_EDEFAULT.equals(rawExpectedMax);
        }
        return super.eIsSet(featureID);
    }

    @Override
    public String toString() 
    {
        if (eIsProxy()) return super.toString();

        StringBuffer result = new StringBuffer(super.toString());
        result.append(" (obtainValue: ");
        result.append(obtainValue);
        result.append(", initValue: ");
        result.append(initValue);
        result.append(", expectedValueOrMin: ");
        result.append(expectedValueOrMin);
        result.append(", expectedMax: ");
        result.append(expectedMax);
        result.append(", comparatorType: ");
        result.append(comparatorType);
        result.append(", rawInitValue: ");
        result.append(rawInitValue);
        result.append(", rawExpectedValueOrMin: ");
        result.append(rawExpectedValueOrMin);
        result.append(", rawExpectedMax: ");
        result.append(rawExpectedMax);
        result.append(')');
        return result.toString();
    }

} //TestedVariableResultImpl
