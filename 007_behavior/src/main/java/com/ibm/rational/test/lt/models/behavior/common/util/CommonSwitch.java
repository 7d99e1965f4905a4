package com.ibm.rational.test.lt.models.behavior.common.util;

import com.ibm.rational.test.common.models.behavior.CBBlock;
import com.ibm.rational.test.common.models.behavior.CBComment;
import com.ibm.rational.test.lt.models.behavior.common.CommonPackage;
import com.ibm.rational.test.lt.models.behavior.common.LTAnnotation;
import com.ibm.rational.test.lt.models.behavior.common.LTArmEnabled;
import com.ibm.rational.test.lt.models.behavior.common.LTBlock;
import com.ibm.rational.test.lt.models.behavior.common.LTComment;
import com.ibm.rational.test.lt.models.behavior.common.LTCondition;
import com.ibm.rational.test.lt.models.behavior.common.LTContainer;
import com.ibm.rational.test.lt.models.behavior.common.LTDependency;
import com.ibm.rational.test.lt.models.behavior.common.LTFalseContainer;
import com.ibm.rational.test.lt.models.behavior.common.LTIf;
import com.ibm.rational.test.lt.models.behavior.common.LTInternational;
import com.ibm.rational.test.lt.models.behavior.common.LTLeftOperand;
import com.ibm.rational.test.lt.models.behavior.common.LTNameTypeValue;
import com.ibm.rational.test.lt.models.behavior.common.LTNameValuePair;
import com.ibm.rational.test.lt.models.behavior.common.LTOperand;
import com.ibm.rational.test.lt.models.behavior.common.LTRightOperand;
import com.ibm.rational.test.lt.models.behavior.common.LTTrueContainer;
import com.ibm.rational.test.lt.models.behavior.data.DataSourceConsumer;

import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * The <b>Switch</b> for the model's inheritance hierarchy.
 * It supports the call {@link #doSwitch(EObject) doSwitch(object)}
 * to invoke the <code>caseXXX</code> method for each class of the model,
 * starting with the actual class of the object
 * and proceeding up the inheritance hierarchy
 * until a non-null result is returned,
 * which is the result of the switch.
 * <!-- end-user-doc -->
 * @see com.ibm.rational.test.lt.models.behavior.common.CommonPackage
 * @generated
 */
public class CommonSwitch {
    /**
     * The cached model package
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    protected static CommonPackage modelPackage;

    /**
     * Creates an instance of the switch.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    public CommonSwitch() {
        if (modelPackage == null) {
            modelPackage = CommonPackage.eINSTANCE;
        }
    }

    /**
     * Calls <code>caseXXX</code> for each class of the model until one returns a non null result; it yields that result.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the first non-null result returned by a <code>caseXXX</code> call.
     * @generated
     */
    public Object doSwitch(EObject theEObject) {
        return doSwitch(theEObject.eClass(), theEObject);
    }

    /**
     * Calls <code>caseXXX</code> for each class of the model until one returns a non null result; it yields that result.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the first non-null result returned by a <code>caseXXX</code> call.
     * @generated
     */
    protected Object doSwitch(EClass theEClass, EObject theEObject) {
        if (theEClass.eContainer() == modelPackage) {
            return doSwitch(theEClass.getClassifierID(), theEObject);
        } else {
            List<EClass> eSuperTypes = theEClass.getESuperTypes();

            return eSuperTypes.isEmpty() ? defaultCase(theEObject) : doSwitch(eSuperTypes.get(0), theEObject);
        }
    }

    /**
     * Calls <code>caseXXX</code> for each class of the model until one returns a non null result; it yields that result.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the first non-null result returned by a <code>caseXXX</code> call.
     * @generated
     */
    protected Object doSwitch(int classifierID, EObject theEObject) {
        switch (classifierID) {
        case 0: {
            LTIf ltIf = (LTIf) theEObject;
            Object result = caseLTIf(ltIf);
            if (result == null)
                result = caseLTBlock(ltIf);
            if (result == null)
                result = caseCBBlock(ltIf);
            if (result == null)
                result = defaultCase(theEObject);
            return result;
        }
        case 2: {
            LTCondition ltCondition = (LTCondition) theEObject;
            Object result = caseLTCondition(ltCondition);
            if (result == null)
                result = caseLTBlock(ltCondition);
            if (result == null)
                result = caseCBBlock(ltCondition);
            if (result == null)
                result = defaultCase(theEObject);
            return result;
        }
        case 12: {
            LTTrueContainer ltTrueContainer = (LTTrueContainer) theEObject;
            Object result = caseLTTrueContainer(ltTrueContainer);
            if (result == null)
                result = caseLTContainer(ltTrueContainer);
            if (result == null)
                result = caseLTBlock(ltTrueContainer);
            if (result == null)
                result = caseCBBlock(ltTrueContainer);
            if (result == null)
                result = defaultCase(theEObject);
            return result;
        }
        case 10: {
            LTFalseContainer ltFalseContainer = (LTFalseContainer) theEObject;
            Object result = caseLTFalseContainer(ltFalseContainer);
            if (result == null)
                result = caseLTContainer(ltFalseContainer);
            if (result == null)
                result = caseLTBlock(ltFalseContainer);
            if (result == null)
                result = caseCBBlock(ltFalseContainer);
            if (result == null)
                result = defaultCase(theEObject);
            return result;
        }
        case 3: {
            LTLeftOperand ltLeftOperand = (LTLeftOperand) theEObject;
            Object result = caseLTLeftOperand(ltLeftOperand);
            if (result == null)
                result = caseLTOperand(ltLeftOperand);
            if (result == null)
                result = caseLTBlock(ltLeftOperand);
            if (result == null)
                result = caseDataSourceConsumer(ltLeftOperand);
            if (result == null)
                result = caseCBBlock(ltLeftOperand);
            if (result == null)
                result = defaultCase(theEObject);
            return result;
        }
        case 9: {
            LTRightOperand ltRightOperand = (LTRightOperand) theEObject;
            Object result = caseLTRightOperand(ltRightOperand);
            if (result == null)
                result = caseLTOperand(ltRightOperand);
            if (result == null)
                result = caseLTBlock(ltRightOperand);
            if (result == null)
                result = caseDataSourceConsumer(ltRightOperand);
            if (result == null)
                result = caseCBBlock(ltRightOperand);
            if (result == null)
                result = defaultCase(theEObject);
            return result;
        }
        case 15: {
            LTAnnotation ltAnnotation = (LTAnnotation) theEObject;
            Object result = caseLTAnnotation(ltAnnotation);
            if (result == null)
                result = caseLTBlock(ltAnnotation);
            if (result == null)
                result = caseCBBlock(ltAnnotation);
            if (result == null)
                result = defaultCase(theEObject);
            return result;
        }
        case 14: {
            LTComment ltComment = (LTComment) theEObject;
            Object result = caseLTComment(ltComment);
            if (result == null)
                result = caseCBComment(ltComment);
            if (result == null)
                result = defaultCase(theEObject);
            return result;
        }
        case 6: {
            LTNameValuePair ltNameValuePair = (LTNameValuePair) theEObject;
            Object result = caseLTNameValuePair(ltNameValuePair);
            if (result == null)
                result = caseLTBlock(ltNameValuePair);
            if (result == null)
                result = caseCBBlock(ltNameValuePair);
            if (result == null)
                result = defaultCase(theEObject);
            return result;
        }
        case 7: {
            LTNameTypeValue ltNameTypeValue = (LTNameTypeValue) theEObject;
            Object result = caseLTNameTypeValue(ltNameTypeValue);
            if (result == null)
                result = caseLTNameValuePair(ltNameTypeValue);
            if (result == null)
                result = caseLTBlock(ltNameTypeValue);
            if (result == null)
                result = caseCBBlock(ltNameTypeValue);
            if (result == null)
                result = defaultCase(theEObject);
            return result;
        }
        default:
            return defaultCase(theEObject);
        }
    }

    /**
     * Returns the result of interpreting the object as an instance of '{@link com.ibm.rational.test.lt.models.behavior.common.LTIf <em>LT If</em>}'.
     * <!-- begin-user-doc -->
     * This implementation returns null; returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>LT If</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     * @generated
     */
    public Object caseLTIf(LTIf object) {
        return null;
    }

    /**
     * Returns the result of interpreting the object as an instance of '{@link com.ibm.rational.test.lt.models.behavior.common.LTCondition <em>LT Condition</em>}'.
     * <!-- begin-user-doc -->
     * This implementation returns null; returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>LT Condition</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     * @generated
     */
    public Object caseLTCondition(LTCondition object) {
        return null;
    }

    /**
     * Returns the result of interpreting the object as an instance of '{@link com.ibm.rational.test.lt.models.behavior.common.LTOperand <em>LT Operand</em>}'.
     * <!-- begin-user-doc -->
     * This implementation returns null; returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>LT Operand</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     * @generated
     */
    public Object caseLTOperand(LTOperand object) {
        return null;
    }

    /**
     * Returns the result of interpreting the object as an instance of '{@link com.ibm.rational.test.lt.models.behavior.common.LTContainer <em>LT Container</em>}'.
     * <!-- begin-user-doc -->
     * This implementation returns null; returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>LT Container</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     * @generated
     */
    public Object caseLTContainer(LTContainer object) {
        return null;
    }

    /**
     * Returns the result of interpreting the object as an instance of '{@link com.ibm.rational.test.lt.models.behavior.common.LTTrueContainer <em>LT True Container</em>}'.
     * <!-- begin-user-doc -->
     * This implementation returns null; returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>LT True Container</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     * @generated
     */
    public Object caseLTTrueContainer(LTTrueContainer object) {
        return null;
    }

    /**
     * Returns the result of interpreting the object as an instance of '{@link com.ibm.rational.test.lt.models.behavior.common.LTFalseContainer <em>LT False Container</em>}'.
     * <!-- begin-user-doc -->
     * This implementation returns null; returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>LT False Container</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     * @generated
     */
    public Object caseLTFalseContainer(LTFalseContainer object) {
        return null;
    }

    /**
     * Returns the result of interpreting the object as an instance of '{@link com.ibm.rational.test.lt.models.behavior.common.LTLeftOperand <em>LT Left Operand</em>}'.
     * <!-- begin-user-doc -->
     * This implementation returns null; returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>LT Left Operand</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     * @generated
     */
    public Object caseLTLeftOperand(LTLeftOperand object) {
        return null;
    }

    /**
     * Returns the result of interpreting the object as an instance of '{@link com.ibm.rational.test.lt.models.behavior.common.LTRightOperand <em>LT Right Operand</em>}'.
     * <!-- begin-user-doc -->
     * This implementation returns null; returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>LT Right Operand</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     * @generated
     */
    public Object caseLTRightOperand(LTRightOperand object) {
        return null;
    }

    /**
     * Returns the result of interpreting the object as an instance of '{@link com.ibm.rational.test.lt.models.behavior.common.LTInternational <em>LT International</em>}'.
     * <!-- begin-user-doc -->
     * This implementation returns null; returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>LT International</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     * @generated
     */
    public Object caseLTInternational(LTInternational object) {
        return null;
    }

    /**
     * Returns the result of interpreting the object as an instance of '{@link com.ibm.rational.test.lt.models.behavior.common.LTArmEnabled <em>LT Arm Enabled</em>}'.
     * <!-- begin-user-doc -->
     * This implementation returns null; returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>LT Arm Enabled</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     * @generated
     */
    public Object caseLTArmEnabled(LTArmEnabled object) {
        return null;
    }

    /**
     * Returns the result of interpreting the object as an instance of '{@link com.ibm.rational.test.lt.models.behavior.common.LTDependency <em>LT Dependency</em>}'.
     * <!-- begin-user-doc -->
     * This implementation returns null; returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>LT Dependency</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     * @generated
     */
    public Object caseLTDependency(LTDependency object) {
        return null;
    }

    /**
     * Returns the result of interpreting the object as an instance of '{@link com.ibm.rational.test.lt.models.behavior.common.LTComment <em>LT Comment</em>}'.
     * <!-- begin-user-doc -->
     * This implementation returns null; returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>LT Comment</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     * @generated
     */
    public Object caseLTComment(LTComment object) {
        return null;
    }

    /**
     * Returns the result of interpreting the object as an instance of '{@link com.ibm.rational.test.lt.models.behavior.common.LTAnnotation <em>LT Annotation</em>}'.
     * <!-- begin-user-doc -->
     * This implementation returns null; returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>LT Annotation</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     * @generated
     */
    public Object caseLTAnnotation(LTAnnotation object) {
        return null;
    }

    /**
     * Returns the result of interpreting the object as an instance of '{@link com.ibm.rational.test.common.models.behavior.CBBlock <em>CB Block</em>}'.
     * <!-- begin-user-doc -->
     * This implementation returns null; returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>CB Block</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     * @generated
     */
    public Object caseCBBlock(CBBlock object) {
        return null;
    }

    /**
     * Returns the result of interpreting the object as an instance of '{@link com.ibm.rational.test.lt.models.behavior.common.LTBlock <em>LT Block</em>}'.
     * <!-- begin-user-doc -->
     * This implementation returns null; returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>LT Block</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     * @generated
     */
    public Object caseLTBlock(LTBlock object) {
        return null;
    }

    /**
     * Returns the result of interpreting the object as an instance of '{@link com.ibm.rational.test.lt.models.behavior.common.LTNameValuePair <em>LT Name Value Pair</em>}'.
     * <!-- begin-user-doc -->
     * This implementation returns null; returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>LT Name Value Pair</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     * @generated
     */
    public Object caseLTNameValuePair(LTNameValuePair object) {
        return null;
    }

    /**
     * Returns the result of interpreting the object as an instance of '{@link com.ibm.rational.test.lt.models.behavior.common.LTNameTypeValue <em>LT Name Type Value</em>}'.
     * <!-- begin-user-doc -->
     * This implementation returns null; returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>LT Name Type Value</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     * @generated
     */
    public Object caseLTNameTypeValue(LTNameTypeValue object) {
        return null;
    }

    /**
     * Returns the result of interpreting the object as an instance of '{@link com.ibm.rational.test.lt.models.behavior.data.DataSourceConsumer <em>Data Source Consumer</em>}'.
     * <!-- begin-user-doc -->
     * This implementation returns null; returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Data Source Consumer</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     * @generated
     */
    public Object caseDataSourceConsumer(DataSourceConsumer object) {
        return null;
    }

    /**
     * Returns the result of interpreting the object as an instance of '{@link com.ibm.rational.test.common.models.behavior.CBComment <em>CB Comment</em>}'.
     * <!-- begin-user-doc -->
     * This implementation returns null; returning a non-null result will terminate the switch.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>CB Comment</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     * @generated
     */
    public Object caseCBComment(CBComment object) {
        return null;
    }

    /**
     * Returns the result of interpreting the object as an instance of '<em>EObject</em>'.
     * <!-- begin-user-doc -->
     * This implementation returns null;
     * returning a non-null result will terminate the switch, but this is the last case anyway.
     * <!-- end-user-doc -->
     * @param object the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>EObject</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject)
     * @generated
     */
    public Object defaultCase(EObject object) {
        return null;
    }

}
