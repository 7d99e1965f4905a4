package com.ibm.rational.testrt.model.run.util;

import com.ibm.rational.testrt.model.EObjectWithID;
import com.ibm.rational.testrt.model.run.AbstractVariableResult;
import com.ibm.rational.testrt.model.run.ArrayElementResult;
import com.ibm.rational.testrt.model.run.ArrayResult;
import com.ibm.rational.testrt.model.run.CheckBlockResult;
import com.ibm.rational.testrt.model.run.CoverageResults;
import com.ibm.rational.testrt.model.run.ForEachResult;
import com.ibm.rational.testrt.model.run.ForEachVariableDefinition;
import com.ibm.rational.testrt.model.run.IResultWithStatus;
import com.ibm.rational.testrt.model.run.RunIndex;
import com.ibm.rational.testrt.model.run.RunPackage;
import com.ibm.rational.testrt.model.run.SerieCount;
import com.ibm.rational.testrt.model.run.StructResult;
import com.ibm.rational.testrt.model.run.StubBehaviorResult;
import com.ibm.rational.testrt.model.run.StubCallResult;
import com.ibm.rational.testrt.model.run.StubbedFunctionResult;
import com.ibm.rational.testrt.model.run.TestCaseCallResult;
import com.ibm.rational.testrt.model.run.TestCaseCallRunIndex;
import com.ibm.rational.testrt.model.run.TestSuiteRunIndex;
import com.ibm.rational.testrt.model.run.TestedVariableResult;
import com.ibm.rational.testrt.model.testresource.TestResource;

import java.util.List;
import java.util.Map;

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
 * @see com.ibm.rational.testrt.model.run.RunPackage
 * @generated
 */
public class RunSwitch<T> {
	/**
	 * The cached model package
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected static RunPackage modelPackage;

	/**
	 * Creates an instance of the switch.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public RunSwitch() {
		if (modelPackage == null) {
			modelPackage = RunPackage.eINSTANCE;
		}
	}

	/**
	 * Calls <code>caseXXX</code> for each class of the model until one returns a non null result; it yields that result.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the first non-null result returned by a <code>caseXXX</code> call.
	 * @generated
	 */
	public T doSwitch(EObject theEObject) {
		return doSwitch(theEObject.eClass(), theEObject);
	}

	/**
	 * Calls <code>caseXXX</code> for each class of the model until one returns a non null result; it yields that result.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the first non-null result returned by a <code>caseXXX</code> call.
	 * @generated
	 */
	protected T doSwitch(EClass theEClass, EObject theEObject) {
		if (theEClass.eContainer() == modelPackage) {
			return doSwitch(theEClass.getClassifierID(), theEObject);
		}
		else {
			List<EClass> eSuperTypes = theEClass.getESuperTypes();
			return
				eSuperTypes.isEmpty() ?
					defaultCase(theEObject) :
					doSwitch(eSuperTypes.get(0), theEObject);
		}
	}

	/**
	 * Calls <code>caseXXX</code> for each class of the model until one returns a non null result; it yields that result.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the first non-null result returned by a <code>caseXXX</code> call.
	 * @generated
	 */
	protected T doSwitch(int classifierID, EObject theEObject) {
		// case labels are the classifier IDs of the model's classes
		switch (classifierID) {
			case 0: {
				CoverageResults coverageResults = (CoverageResults)theEObject;
				T result = caseCoverageResults(coverageResults);
				if (result == null) result = caseEObjectWithID(coverageResults);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 1: {
				StubBehaviorResult stubBehaviorResult = (StubBehaviorResult)theEObject;
				T result = caseStubBehaviorResult(stubBehaviorResult);
				if (result == null) result = caseEObjectWithID(stubBehaviorResult);
				if (result == null) result = caseIResultWithStatus(stubBehaviorResult);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 2: {
				StubCallResult stubCallResult = (StubCallResult)theEObject;
				T result = caseStubCallResult(stubCallResult);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 3: {
				AbstractVariableResult abstractVariableResult = (AbstractVariableResult)theEObject;
				T result = caseAbstractVariableResult(abstractVariableResult);
				if (result == null) result = caseIResultWithStatus(abstractVariableResult);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 4: {
				IResultWithStatus iResultWithStatus = (IResultWithStatus)theEObject;
				T result = caseIResultWithStatus(iResultWithStatus);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 5: {
				StubbedFunctionResult stubbedFunctionResult = (StubbedFunctionResult)theEObject;
				T result = caseStubbedFunctionResult(stubbedFunctionResult);
				if (result == null) result = caseIResultWithStatus(stubbedFunctionResult);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 6: {
				CheckBlockResult checkBlockResult = (CheckBlockResult)theEObject;
				T result = caseCheckBlockResult(checkBlockResult);
				if (result == null) result = caseIResultWithStatus(checkBlockResult);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 7: {
				@SuppressWarnings("unchecked") Map.Entry<String, AbstractVariableResult> variableMap = (Map.Entry<String, AbstractVariableResult>)theEObject;
				T result = caseVariableMap(variableMap);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 8: {
				ForEachResult forEachResult = (ForEachResult)theEObject;
				T result = caseForEachResult(forEachResult);
				if (result == null) result = caseIResultWithStatus(forEachResult);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 9: {
				ForEachVariableDefinition forEachVariableDefinition = (ForEachVariableDefinition)theEObject;
				T result = caseForEachVariableDefinition(forEachVariableDefinition);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 10: {
				SerieCount serieCount = (SerieCount)theEObject;
				T result = caseSerieCount(serieCount);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 11: {
				RunIndex runIndex = (RunIndex)theEObject;
				T result = caseRunIndex(runIndex);
				if (result == null) result = caseTestResource(runIndex);
				if (result == null) result = caseEObjectWithID(runIndex);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 12: {
				TestSuiteRunIndex testSuiteRunIndex = (TestSuiteRunIndex)theEObject;
				T result = caseTestSuiteRunIndex(testSuiteRunIndex);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 13: {
				TestCaseCallRunIndex testCaseCallRunIndex = (TestCaseCallRunIndex)theEObject;
				T result = caseTestCaseCallRunIndex(testCaseCallRunIndex);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 14: {
				@SuppressWarnings("unchecked") Map.Entry<String, StubBehaviorResult> stubBehaviourMap = (Map.Entry<String, StubBehaviorResult>)theEObject;
				T result = caseStubBehaviourMap(stubBehaviourMap);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 15: {
				TestedVariableResult testedVariableResult = (TestedVariableResult)theEObject;
				T result = caseTestedVariableResult(testedVariableResult);
				if (result == null) result = caseAbstractVariableResult(testedVariableResult);
				if (result == null) result = caseIResultWithStatus(testedVariableResult);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 16: {
				ArrayResult arrayResult = (ArrayResult)theEObject;
				T result = caseArrayResult(arrayResult);
				if (result == null) result = caseAbstractVariableResult(arrayResult);
				if (result == null) result = caseIResultWithStatus(arrayResult);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 17: {
				ArrayElementResult arrayElementResult = (ArrayElementResult)theEObject;
				T result = caseArrayElementResult(arrayElementResult);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 18: {
				StructResult structResult = (StructResult)theEObject;
				T result = caseStructResult(structResult);
				if (result == null) result = caseAbstractVariableResult(structResult);
				if (result == null) result = caseIResultWithStatus(structResult);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 19: {
				@SuppressWarnings("unchecked") Map.Entry<String, StubbedFunctionResult> stubbedFunctionMap = (Map.Entry<String, StubbedFunctionResult>)theEObject;
				T result = caseStubbedFunctionMap(stubbedFunctionMap);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case 20: {
				TestCaseCallResult testCaseCallResult = (TestCaseCallResult)theEObject;
				T result = caseTestCaseCallResult(testCaseCallResult);
				if (result == null) result = caseEObjectWithID(testCaseCallResult);
				if (result == null) result = caseIResultWithStatus(testCaseCallResult);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			default: return defaultCase(theEObject);
		}
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Coverage Results</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Coverage Results</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseCoverageResults(CoverageResults object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Stub Behavior Result</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Stub Behavior Result</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseStubBehaviorResult(StubBehaviorResult object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Stub Call Result</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Stub Call Result</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseStubCallResult(StubCallResult object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Abstract Variable Result</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Abstract Variable Result</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseAbstractVariableResult(AbstractVariableResult object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Stubbed Function Result</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Stubbed Function Result</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseStubbedFunctionResult(StubbedFunctionResult object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Check Block Result</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Check Block Result</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseCheckBlockResult(CheckBlockResult object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Variable Map</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Variable Map</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseVariableMap(Map.Entry<String, AbstractVariableResult> object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>For Each Result</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>For Each Result</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseForEachResult(ForEachResult object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>For Each Variable Definition</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>For Each Variable Definition</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseForEachVariableDefinition(ForEachVariableDefinition object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Serie Count</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Serie Count</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseSerieCount(SerieCount object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Run Index</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Run Index</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseRunIndex(RunIndex object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Test Suite Run Index</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Test Suite Run Index</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseTestSuiteRunIndex(TestSuiteRunIndex object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Test Case Call Run Index</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Test Case Call Run Index</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseTestCaseCallRunIndex(TestCaseCallRunIndex object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Stub Behaviour Map</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Stub Behaviour Map</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseStubBehaviourMap(Map.Entry<String, StubBehaviorResult> object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Tested Variable Result</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Tested Variable Result</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseTestedVariableResult(TestedVariableResult object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Array Result</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Array Result</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseArrayResult(ArrayResult object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Array Element Result</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Array Element Result</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseArrayElementResult(ArrayElementResult object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Struct Result</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Struct Result</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseStructResult(StructResult object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Result With Status</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Result With Status</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseIResultWithStatus(IResultWithStatus object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Stubbed Function Map</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Stubbed Function Map</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseStubbedFunctionMap(Map.Entry<String, StubbedFunctionResult> object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Test Case Call Result</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Test Case Call Result</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseTestCaseCallResult(TestCaseCallResult object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>EObject With ID</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>EObject With ID</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseEObjectWithID(EObjectWithID object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Test Resource</em>'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Test Resource</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseTestResource(TestResource object) {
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
	public T defaultCase(EObject object) {
		return null;
	}

} //RunSwitch
