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

import java.util.Map;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * The <b>Adapter Factory</b> for the model.
 * It provides an adapter <code>createXXX</code> method for each class of the model.
 * <!-- end-user-doc -->
 * @see com.ibm.rational.testrt.model.run.RunPackage
 * @generated
 */
public class RunAdapterFactory extends AdapterFactoryImpl {
	/**
	 * The cached model package.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected static RunPackage modelPackage;

	/**
	 * Creates an instance of the adapter factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public RunAdapterFactory() {
		if (modelPackage == null) {
			modelPackage = RunPackage.eINSTANCE;
		}
	}

	/**
	 * Returns whether this factory is applicable for the type of the object.
	 * <!-- begin-user-doc -->
	 * This implementation returns <code>true</code> if the object is either the model's package or is an instance object of the model.
	 * <!-- end-user-doc -->
	 * @return whether this factory is applicable for the type of the object.
	 * @generated
	 */
	public boolean isFactoryForType(Object object) {
		if (object == modelPackage) {
			return true;
		}
		if (object instanceof EObject) {
			if (((EObject)object).eClass().getEPackage() == modelPackage) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

	/**
	 * The switch that delegates to the <code>createXXX</code> methods.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected RunSwitch<Adapter> modelSwitch =
		new RunSwitch<Adapter>() {
			public Adapter caseCoverageResults(CoverageResults object) {
				return createCoverageResultsAdapter();
			}
			public Adapter caseStubBehaviorResult(StubBehaviorResult object) {
				return createStubBehaviorResultAdapter();
			}
			public Adapter caseStubCallResult(StubCallResult object) {
				return createStubCallResultAdapter();
			}
			public Adapter caseAbstractVariableResult(
					AbstractVariableResult object) {
				return createAbstractVariableResultAdapter();
			}
			public Adapter caseStubbedFunctionResult(
					StubbedFunctionResult object) {
				return createStubbedFunctionResultAdapter();
			}
			public Adapter caseCheckBlockResult(CheckBlockResult object) {
				return createCheckBlockResultAdapter();
			}
			public Adapter caseVariableMap(Map.Entry<String, AbstractVariableResult> object) {
				return createVariableMapAdapter();
			}
			public Adapter caseForEachResult(ForEachResult object) {
				return createForEachResultAdapter();
			}
			public Adapter caseForEachVariableDefinition(
					ForEachVariableDefinition object) {
				return createForEachVariableDefinitionAdapter();
			}
			public Adapter caseSerieCount(SerieCount object) {
				return createSerieCountAdapter();
			}
			public Adapter caseRunIndex(RunIndex object) {
				return createRunIndexAdapter();
			}
			public Adapter caseTestSuiteRunIndex(TestSuiteRunIndex object) {
				return createTestSuiteRunIndexAdapter();
			}
			public Adapter caseTestCaseCallRunIndex(TestCaseCallRunIndex object) {
				return createTestCaseCallRunIndexAdapter();
			}
			public Adapter caseStubBehaviourMap(Map.Entry<String, StubBehaviorResult> object) {
				return createStubBehaviourMapAdapter();
			}
			public Adapter caseTestedVariableResult(TestedVariableResult object) {
				return createTestedVariableResultAdapter();
			}
			public Adapter caseArrayResult(ArrayResult object) {
				return createArrayResultAdapter();
			}
			public Adapter caseArrayElementResult(ArrayElementResult object) {
				return createArrayElementResultAdapter();
			}
			public Adapter caseStructResult(StructResult object) {
				return createStructResultAdapter();
			}
			public Adapter caseIResultWithStatus(IResultWithStatus object) {
				return createIResultWithStatusAdapter();
			}
			public Adapter caseStubbedFunctionMap(
					Map.Entry<String, StubbedFunctionResult> object) {
				return createStubbedFunctionMapAdapter();
			}
			public Adapter caseTestCaseCallResult(TestCaseCallResult object) {
				return createTestCaseCallResultAdapter();
			}
			public Adapter caseEObjectWithID(EObjectWithID object) {
				return createEObjectWithIDAdapter();
			}
			public Adapter caseTestResource(TestResource object) {
				return createTestResourceAdapter();
			}
			public Adapter defaultCase(EObject object) {
				return createEObjectAdapter();
			}
		};

	/**
	 * Creates an adapter for the <code>target</code>.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param target the object to adapt.
	 * @return the adapter for the <code>target</code>.
	 * @generated
	 */
	public Adapter createAdapter(Notifier target) {
		return modelSwitch.doSwitch((EObject)target);
	}


	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.testrt.model.run.CoverageResults <em>Coverage Results</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.testrt.model.run.CoverageResults
	 * @generated
	 */
	public Adapter createCoverageResultsAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.testrt.model.run.StubBehaviorResult <em>Stub Behavior Result</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.testrt.model.run.StubBehaviorResult
	 * @generated
	 */
	public Adapter createStubBehaviorResultAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.testrt.model.run.StubCallResult <em>Stub Call Result</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.testrt.model.run.StubCallResult
	 * @generated
	 */
	public Adapter createStubCallResultAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.testrt.model.run.AbstractVariableResult <em>Abstract Variable Result</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.testrt.model.run.AbstractVariableResult
	 * @generated
	 */
	public Adapter createAbstractVariableResultAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.testrt.model.run.StubbedFunctionResult <em>Stubbed Function Result</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.testrt.model.run.StubbedFunctionResult
	 * @generated
	 */
	public Adapter createStubbedFunctionResultAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.testrt.model.run.CheckBlockResult <em>Check Block Result</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.testrt.model.run.CheckBlockResult
	 * @generated
	 */
	public Adapter createCheckBlockResultAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '<em>Variable Map</em>'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see java.util.Map.Entry
	 * @generated
	 */
	public Adapter createVariableMapAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.testrt.model.run.ForEachResult <em>For Each Result</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.testrt.model.run.ForEachResult
	 * @generated
	 */
	public Adapter createForEachResultAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.testrt.model.run.ForEachVariableDefinition <em>For Each Variable Definition</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.testrt.model.run.ForEachVariableDefinition
	 * @generated
	 */
	public Adapter createForEachVariableDefinitionAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.testrt.model.run.SerieCount <em>Serie Count</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.testrt.model.run.SerieCount
	 * @generated
	 */
	public Adapter createSerieCountAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.testrt.model.run.RunIndex <em>Index</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.testrt.model.run.RunIndex
	 * @generated
	 */
	public Adapter createRunIndexAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.testrt.model.run.TestSuiteRunIndex <em>Test Suite Run Index</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.testrt.model.run.TestSuiteRunIndex
	 * @generated
	 */
	public Adapter createTestSuiteRunIndexAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.testrt.model.run.TestCaseCallRunIndex <em>Test Case Call Run Index</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.testrt.model.run.TestCaseCallRunIndex
	 * @generated
	 */
	public Adapter createTestCaseCallRunIndexAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '<em>Stub Behaviour Map</em>'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see java.util.Map.Entry
	 * @generated
	 */
	public Adapter createStubBehaviourMapAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.testrt.model.run.TestedVariableResult <em>Tested Variable Result</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.testrt.model.run.TestedVariableResult
	 * @generated
	 */
	public Adapter createTestedVariableResultAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.testrt.model.run.ArrayResult <em>Array Result</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.testrt.model.run.ArrayResult
	 * @generated
	 */
	public Adapter createArrayResultAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.testrt.model.run.ArrayElementResult <em>Array Element Result</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.testrt.model.run.ArrayElementResult
	 * @generated
	 */
	public Adapter createArrayElementResultAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.testrt.model.run.StructResult <em>Struct Result</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.testrt.model.run.StructResult
	 * @generated
	 */
	public Adapter createStructResultAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.testrt.model.run.IResultWithStatus <em>Result With Status</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.testrt.model.run.IResultWithStatus
	 * @generated
	 */
	public Adapter createIResultWithStatusAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '<em>Stubbed Function Map</em>'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see java.util.Map.Entry
	 * @generated
	 */
	public Adapter createStubbedFunctionMapAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.testrt.model.run.TestCaseCallResult <em>Test Case Call Result</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.testrt.model.run.TestCaseCallResult
	 * @generated
	 */
	public Adapter createTestCaseCallResultAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.testrt.model.EObjectWithID <em>EObject With ID</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.testrt.model.EObjectWithID
	 * @generated
	 */
	public Adapter createEObjectWithIDAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.testrt.model.testresource.TestResource <em>Test Resource</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.testrt.model.testresource.TestResource
	 * @generated
	 */
	public Adapter createTestResourceAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for the default case.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @generated
	 */
	public Adapter createEObjectAdapter() {
		return null;
	}

} //RunAdapterFactory
