package com.ibm.rational.testrt.model.testresource.util;

import com.ibm.rational.testrt.model.EObjectWithID;
import com.ibm.rational.testrt.model.run.IResultWithStatus;
import com.ibm.rational.testrt.model.testresource.ContractCheck;
import com.ibm.rational.testrt.model.testresource.ContractRule;
import com.ibm.rational.testrt.model.testresource.Datapool;
import com.ibm.rational.testrt.model.testresource.ISourceFileProvider;
import com.ibm.rational.testrt.model.testresource.OverrideValue;
import com.ibm.rational.testrt.model.testresource.Run;
import com.ibm.rational.testrt.model.testresource.Stub;
import com.ibm.rational.testrt.model.testresource.SymbolListResource;
import com.ibm.rational.testrt.model.testresource.TestCampaign;
import com.ibm.rational.testrt.model.testresource.TestCase;
import com.ibm.rational.testrt.model.testresource.TestResource;
import com.ibm.rational.testrt.model.testresource.TestSuite;
import com.ibm.rational.testrt.model.testresource.TestSuiteCall;
import com.ibm.rational.testrt.model.testresource.TestresourcePackage;

import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc --> The <b>Switch</b> for the model's inheritance
 * hierarchy. It supports the call {@link #doSwitch(EObject) doSwitch(object)}
 * to invoke the <code>caseXXX</code> method for each class of the model,
 * starting with the actual class of the object and proceeding up the
 * inheritance hierarchy until a non-null result is returned, which is the
 * result of the switch. <!-- end-user-doc -->
 * 
 * @see com.ibm.rational.testrt.model.testresource.TestresourcePackage
 * @generated
 */
public class TestresourceSwitch<T> {
    /**
     * The cached model package <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    protected static TestresourcePackage modelPackage;

    /**
     * Creates an instance of the switch. <!-- begin-user-doc --> <!--
     * end-user-doc -->
     * 
     * @generated
     */
    public TestresourceSwitch() {
        if (modelPackage == null) {
            modelPackage = TestresourcePackage.eINSTANCE;
        }
    }

    /**
     * Calls <code>caseXXX</code> for each class of the model until one returns
     * a non null result; it yields that result. <!-- begin-user-doc --> <!--
     * end-user-doc -->
     * 
     * @return the first non-null result returned by a <code>caseXXX</code>
     *         call.
     * @generated
     */
    public T doSwitch(EObject theEObject) {
        return doSwitch(theEObject.eClass(), theEObject);
    }

    /**
     * Calls <code>caseXXX</code> for each class of the model until one returns
     * a non null result; it yields that result. <!-- begin-user-doc --> <!--
     * end-user-doc -->
     * 
     * @return the first non-null result returned by a <code>caseXXX</code>
     *         call.
     * @generated
     */
    protected T doSwitch(EClass theEClass, EObject theEObject) {
        if (theEClass.eContainer() == modelPackage) {
            return doSwitch(theEClass.getClassifierID(), theEObject);
        } else {
            List<EClass> eSuperTypes = theEClass.getESuperTypes();
            return eSuperTypes.isEmpty() ? defaultCase(theEObject) : doSwitch(eSuperTypes.get(0), theEObject);
        }
    }

    /**
     * Calls <code>caseXXX</code> for each class of the model until one returns
     * a non null result; it yields that result. <!-- begin-user-doc --> <!--
     * end-user-doc -->
     * 
     * @return the first non-null result returned by a <code>caseXXX</code>
     *         call.
     * @generated
     */
    protected T doSwitch(int classifierID, EObject theEObject) {
        switch (classifierID) {
        case 0: {
            TestSuite testSuite = (TestSuite) theEObject;
            T result = caseTestSuite(testSuite);
            if (result == null)
                result = caseSymbolListResource(testSuite);
            if (result == null)
                result = caseISourceFileProvider(testSuite);
            if (result == null)
                result = caseTestResource(testSuite);
            if (result == null)
                result = caseEObjectWithID(testSuite);
            if (result == null)
                result = defaultCase(theEObject);
            return result;
        }
        case 1: {
            SymbolListResource symbolListResource = (SymbolListResource) theEObject;
            T result = caseSymbolListResource(symbolListResource);
            if (result == null)
                result = caseTestResource(symbolListResource);
            if (result == null)
                result = caseEObjectWithID(symbolListResource);
            if (result == null)
                result = defaultCase(theEObject);
            return result;
        }
        case 2: {
            TestResource testResource = (TestResource) theEObject;
            T result = caseTestResource(testResource);
            if (result == null)
                result = caseEObjectWithID(testResource);
            if (result == null)
                result = defaultCase(theEObject);
            return result;
        }
        case 3: {
            Datapool datapool = (Datapool) theEObject;
            T result = caseDatapool(datapool);
            if (result == null)
                result = caseTestResource(datapool);
            if (result == null)
                result = caseEObjectWithID(datapool);
            if (result == null)
                result = defaultCase(theEObject);
            return result;
        }
        case 4: {
            TestCase testCase = (TestCase) theEObject;
            T result = caseTestCase(testCase);
            if (result == null)
                result = caseSymbolListResource(testCase);
            if (result == null)
                result = caseISourceFileProvider(testCase);
            if (result == null)
                result = caseTestResource(testCase);
            if (result == null)
                result = caseEObjectWithID(testCase);
            if (result == null)
                result = defaultCase(theEObject);
            return result;
        }
        case 5: {
            ISourceFileProvider iSourceFileProvider = (ISourceFileProvider) theEObject;
            T result = caseISourceFileProvider(iSourceFileProvider);
            if (result == null)
                result = defaultCase(theEObject);
            return result;
        }
        case 6: {
            TestCampaign testCampaign = (TestCampaign) theEObject;
            T result = caseTestCampaign(testCampaign);
            if (result == null)
                result = caseTestResource(testCampaign);
            if (result == null)
                result = caseISourceFileProvider(testCampaign);
            if (result == null)
                result = caseEObjectWithID(testCampaign);
            if (result == null)
                result = defaultCase(theEObject);
            return result;
        }
        case 7: {
            TestSuiteCall testSuiteCall = (TestSuiteCall) theEObject;
            T result = caseTestSuiteCall(testSuiteCall);
            if (result == null)
                result = caseEObjectWithID(testSuiteCall);
            if (result == null)
                result = defaultCase(theEObject);
            return result;
        }
        case 8: {
            @SuppressWarnings("unchecked")
            Map.Entry<String, OverrideValue> overrideEntry = (Map.Entry<String, OverrideValue>) theEObject;
            T result = caseOverrideEntry(overrideEntry);
            if (result == null)
                result = defaultCase(theEObject);
            return result;
        }
        case 9: {
            OverrideValue overrideValue = (OverrideValue) theEObject;
            T result = caseOverrideValue(overrideValue);
            if (result == null)
                result = defaultCase(theEObject);
            return result;
        }
        case 10: {
            Run run = (Run) theEObject;
            T result = caseRun(run);
            if (result == null)
                result = caseTestResource(run);
            if (result == null)
                result = caseIResultWithStatus(run);
            if (result == null)
                result = caseEObjectWithID(run);
            if (result == null)
                result = defaultCase(theEObject);
            return result;
        }
        case 11: {
            ContractCheck contractCheck = (ContractCheck) theEObject;
            T result = caseContractCheck(contractCheck);
            if (result == null)
                result = caseTestResource(contractCheck);
            if (result == null)
                result = caseEObjectWithID(contractCheck);
            if (result == null)
                result = defaultCase(theEObject);
            return result;
        }
        case 12: {
            ContractRule contractRule = (ContractRule) theEObject;
            T result = caseContractRule(contractRule);
            if (result == null)
                result = caseEObjectWithID(contractRule);
            if (result == null)
                result = defaultCase(theEObject);
            return result;
        }
        case 13: {
            Stub stub = (Stub) theEObject;
            T result = caseStub(stub);
            if (result == null)
                result = caseSymbolListResource(stub);
            if (result == null)
                result = caseISourceFileProvider(stub);
            if (result == null)
                result = caseTestResource(stub);
            if (result == null)
                result = caseEObjectWithID(stub);
            if (result == null)
                result = defaultCase(theEObject);
            return result;
        }
        default:
            return defaultCase(theEObject);
        }
    }

    /**
     * Returns the result of interpreting the object as an instance of '<em>Test Suite</em>'.
     * <!--
     * begin-user-doc --> This implementation returns null; returning a non-null
     * result will terminate the switch. <!-- end-user-doc -->
     * 
     * @param object
     *            the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Test Suite</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     * @generated
     */
    public T caseTestSuite(TestSuite object) {
        return null;
    }

    /**
     * Returns the result of interpreting the object as an instance of '<em>Symbol List Resource</em>'.
     * <!--
     * begin-user-doc --> This implementation returns null; returning a non-null
     * result will terminate the switch. <!-- end-user-doc -->
     * 
     * @param object
     *            the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Symbol List Resource</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     * @generated
     */
    public T caseSymbolListResource(SymbolListResource object) {
        return null;
    }

    /**
     * Returns the result of interpreting the object as an instance of '<em>Test Resource</em>'.
     * <!--
     * begin-user-doc --> This implementation returns null; returning a non-null
     * result will terminate the switch. <!-- end-user-doc -->
     * 
     * @param object
     *            the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Test Resource</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     * @generated
     */
    public T caseTestResource(TestResource object) {
        return null;
    }

    /**
     * Returns the result of interpreting the object as an instance of '<em>Datapool</em>'.
     * <!--
     * begin-user-doc --> This implementation returns null; returning a non-null
     * result will terminate the switch. <!-- end-user-doc -->
     * 
     * @param object
     *            the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Datapool</em>
     *         '.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     * @generated
     */
    public T caseDatapool(Datapool object) {
        return null;
    }

    /**
     * Returns the result of interpreting the object as an instance of '<em>Test Case</em>'.
     * <!--
     * begin-user-doc --> This implementation returns null; returning a non-null
     * result will terminate the switch. <!-- end-user-doc -->
     * 
     * @param object
     *            the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Test Case</em>
     *         '.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     * @generated
     */
    public T caseTestCase(TestCase object) {
        return null;
    }

    /**
     * Returns the result of interpreting the object as an instance of '<em>ISource File Provider</em>'.
     * <!--
     * begin-user-doc --> This implementation returns null; returning a non-null
     * result will terminate the switch. <!-- end-user-doc -->
     * 
     * @param object
     *            the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>ISource File Provider</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     * @generated
     */
    public T caseISourceFileProvider(ISourceFileProvider object) {
        return null;
    }

    /**
     * Returns the result of interpreting the object as an instance of '<em>Test Campaign</em>'.
     * <!--
     * begin-user-doc --> This implementation returns null; returning a non-null
     * result will terminate the switch. <!-- end-user-doc -->
     * 
     * @param object
     *            the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Test Campaign</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     * @generated
     */
    public T caseTestCampaign(TestCampaign object) {
        return null;
    }

    /**
     * Returns the result of interpreting the object as an instance of '<em>Test Suite Call</em>'.
     * <!--
     * begin-user-doc --> This implementation returns null; returning a non-null
     * result will terminate the switch. <!-- end-user-doc -->
     * 
     * @param object
     *            the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Test Suite Call</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     * @generated
     */
    public T caseTestSuiteCall(TestSuiteCall object) {
        return null;
    }

    /**
     * Returns the result of interpreting the object as an instance of '<em>Override Entry</em>'.
     * <!--
     * begin-user-doc --> This implementation returns null; returning a non-null
     * result will terminate the switch. <!--
     * end-user-doc -->
     * 
     * @param object
     *            the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Override Entry</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     * @generated
     */
    public T caseOverrideEntry(Map.Entry<String, OverrideValue> object) {
        return null;
    }

    /**
     * Returns the result of interpreting the object as an instance of '<em>Override Value</em>'.
     * <!--
     * begin-user-doc --> This implementation returns null; returning a non-null
     * result will terminate the switch. <!--
     * end-user-doc -->
     * 
     * @param object
     *            the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Override Value</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     * @generated
     */
    public T caseOverrideValue(OverrideValue object) {
        return null;
    }

    /**
     * Returns the result of interpreting the object as an instance of '<em>Run</em>'.
     * <!--
     * begin-user-doc --> This implementation returns null; returning a non-null
     * result will terminate the switch. <!-- end-user-doc -->
     * 
     * @param object
     *            the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Run</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     * @generated
     */
    public T caseRun(Run object) {
        return null;
    }

    /**
     * Returns the result of interpreting the object as an instance of '<em>Contract Check</em>'.
     * <!--
     * begin-user-doc --> This implementation returns null; returning a non-null
     * result will terminate the switch. <!-- end-user-doc -->
     * 
     * @param object
     *            the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Contract Check</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     * @generated
     */
    public T caseContractCheck(ContractCheck object) {
        return null;
    }

    /**
     * Returns the result of interpreting the object as an instance of '<em>Contract Rule</em>'.
     * <!--
     * begin-user-doc --> This implementation returns null; returning a non-null
     * result will terminate the switch. <!-- end-user-doc -->
     * 
     * @param object
     *            the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Contract Rule</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     * @generated
     */
    public T caseContractRule(ContractRule object) {
        return null;
    }

    /**
     * Returns the result of interpreting the object as an instance of '<em>Stub</em>'.
     * <!--
     * begin-user-doc --> This implementation returns null; returning a non-null
     * result will terminate the switch. <!-- end-user-doc -->
     * 
     * @param object
     *            the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>Stub</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     * @generated
     */
    public T caseStub(Stub object) {
        return null;
    }

    /**
     * Returns the result of interpreting the object as an instance of '<em>EObject With ID</em>'.
     * <!--
     * begin-user-doc --> This implementation returns null; returning a non-null
     * result will terminate the switch. <!-- end-user-doc -->
     * 
     * @param object
     *            the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>EObject With ID</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     * @generated
     */
    public T caseEObjectWithID(EObjectWithID object) {
        return null;
    }

    /**
     * Returns the result of interpreting the object as an instance of '<em>IResult With Status</em>'.
     * <!--
     * begin-user-doc --> This implementation returns null; returning a non-null
     * result will terminate the switch. <!-- end-user-doc -->
     * 
     * @param object
     *            the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>IResult With Status</em>'.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     * @generated
     */
    public T caseIResultWithStatus(IResultWithStatus object) {
        return null;
    }

    /**
     * Returns the result of interpreting the object as an instance of '<em>EObject</em>'.
     * <!--
     * begin-user-doc --> This implementation returns null; returning a non-null
     * result will terminate the switch, but this is the last case anyway. <!--
     * end-user-doc -->
     * 
     * @param object
     *            the target of the switch.
     * @return the result of interpreting the object as an instance of '<em>EObject</em>
     *         '.
     * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
     * @generated
     */
    public T defaultCase(EObject object) {
        return null;
    }

} //TestresourceSwitch
