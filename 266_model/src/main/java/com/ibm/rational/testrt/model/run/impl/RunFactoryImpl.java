/*
 * Builds the objects of the run-result model. init returns the factory registered for the run
 * package namespace, or a new instance when none is registered. create maps a metaclass's
 * classifier ID to a new instance of the matching implementation class, mostly by delegating to
 * the typed createX methods and for a few IDs by constructing the class directly. Three of the
 * products are string-keyed map entries that create hands back as EObject. getRunPackage exposes
 * the package this factory is attached to.
 */
package com.ibm.rational.testrt.model.run.impl;

import com.ibm.rational.testrt.model.run.AbstractVariableResult;
import com.ibm.rational.testrt.model.run.ArrayElementResult;
import com.ibm.rational.testrt.model.run.ArrayResult;
import com.ibm.rational.testrt.model.run.CheckBlockResult;
import com.ibm.rational.testrt.model.run.CoverageResults;
import com.ibm.rational.testrt.model.run.ForEachResult;
import com.ibm.rational.testrt.model.run.ForEachVariableDefinition;
import com.ibm.rational.testrt.model.run.RunFactory;
import com.ibm.rational.testrt.model.run.RunIndex;
import com.ibm.rational.testrt.model.run.RunPackage;
import com.ibm.rational.testrt.model.run.TestSuiteCallResult;
import com.ibm.rational.testrt.model.run.SerieCount;
import com.ibm.rational.testrt.model.run.StructResult;
import com.ibm.rational.testrt.model.run.StubBehaviorResult;
import com.ibm.rational.testrt.model.run.StubCallResult;
import com.ibm.rational.testrt.model.run.StubbedFunctionResult;
import com.ibm.rational.testrt.model.run.TestCampaignRunIndex;
import com.ibm.rational.testrt.model.run.TestCaseCallResult;
import com.ibm.rational.testrt.model.run.TestCaseCallRunIndex;
import com.ibm.rational.testrt.model.run.TestSuiteRunIndex;
import com.ibm.rational.testrt.model.run.TestedVariableResult;

import java.util.Map;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

public class RunFactoryImpl extends EFactoryImpl implements RunFactory {
	/**
	 * Looks the factory up in the global package registry by namespace URI, so callers share the
	 * registered instance. If the lookup throws, the exception is logged and not rethrown. When
	 * the lookup fails or finds nothing, a fresh factory is returned, and this method does not add
	 * it to the registry.
	 */
	public static RunFactory init() {
		try {
			RunFactory theRunFactory = (RunFactory)EPackage.Registry.INSTANCE.getEFactory(RunPackage.eNS_URI);
			if (theRunFactory != null) {
				return theRunFactory;
			}
		}
		catch (Exception exception) {
			EcorePlugin.INSTANCE.log(exception);
		}
		return new RunFactoryImpl();
	}

	public RunFactoryImpl() {
		super();
	}

	@Override
	public EObject create(EClass eClass) {
		// Dispatches only on the classifier ID, which is an int local to the package; the EClass's
		// own package is not checked. An ID with no case here throws IllegalArgumentException
		// naming the class. For example, the EClass whose ID is RunPackage.SERIE_COUNT yields a
		// new SerieCountImpl whose count is null.
		switch (eClass.getClassifierID()) {
			case RunPackage.TEST_CASE_CALL_RESULT: return createTestCaseCallResult();
			case RunPackage.COVERAGE_RESULTS: return createCoverageResults();
			case RunPackage.STUB_BEHAVIOR_RESULT: return createStubBehaviorResult();
			case RunPackage.STUB_CALL_RESULT: return createStubCallResult();
			case RunPackage.TESTED_VARIABLE_RESULT: return createTestedVariableResult();
			case RunPackage.CHECK_BLOCK_RESULT: return createCheckBlockResult();
			case RunPackage.FOR_EACH_RESULT: return createForEachResult();
			case RunPackage.FOR_EACH_VARIABLE_DEFINITION: return createForEachVariableDefinition();
			case RunPackage.RUN_INDEX: return createRunIndex();
			case RunPackage.TEST_CASE_CALL_RUN_INDEX: return createTestCaseCallRunIndex();
			case RunPackage.TEST_SUITE_RUN_INDEX: return createTestSuiteRunIndex();
			case RunPackage.ARRAY_RESULT: return createArrayResult();
			case RunPackage.ARRAY_ELEMENT_RESULT: return createArrayElementResult();
			case RunPackage.STRUCT_RESULT: return createStructResult();
			case RunPackage.SERIE_COUNT: return createSerieCount();
			case RunPackage.STUBBED_FUNCTION_RESULT: return createStubbedFunctionResult();
			// The map-entry creators are typed as Map.Entry, so their result is cast. The cast
			// holds because each entry class extends EObjectImpl.
			case RunPackage.VARIABLE_MAP: return (EObject)createVariableMap();
			case RunPackage.STUB_BEHAVIOUR_MAP: return (EObject)createStubBehaviourMap();
			case RunPackage.STUBBED_FUNCTION_MAP: return (EObject)createStubbedFunctionMap();
			case RunPackage.TEST_SUITE_CALL_RESULT: return createTestSuiteCallResult();
			// These classifiers have no typed create method in this factory, so their
			// implementation classes are instantiated directly.
			case RunPackage.TEST_SUITE_INFO: return new TestSuiteInfoImpl();
			case RunPackage.TEST_SUITE_RUN_INDEX_OLD: return new TestSuiteRunIndex_OldImpl();
			case RunPackage.RUN_INDEX_ENTRY: return new RunIndexEntryImpl();
			case RunPackage.TEST_CAMPAIGN_RUN_INDEX: return createTestCampaignRunIndex();
			case RunPackage.TEST_CASE_INFO: return new TestCaseInfoImpl();
			default:
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	/**
	 * Each typed creator returns a new object that has no container and no features set. Nothing
	 * is cached between calls.
	 */
	public TestCaseCallResult createTestCaseCallResult() {
		return new TestCaseCallResultImpl();
	}

	public CoverageResults createCoverageResults() {
		return new CoverageResultsImpl();
	}

	public StubBehaviorResult createStubBehaviorResult() {
		return new StubBehaviorResultImpl();
	}

	public StubCallResult createStubCallResult() {
		return new StubCallResultImpl();
	}

	public TestedVariableResult createTestedVariableResult() {
		return new TestedVariableResultImpl();
	}

	public CheckBlockResult createCheckBlockResult() {
		return new CheckBlockResultImpl();
	}

	public ForEachResult createForEachResult() {
		return new ForEachResultImpl();
	}

	public ForEachVariableDefinition createForEachVariableDefinition() {
		return new ForEachVariableDefinitionImpl();
	}

	public RunIndex createRunIndex() {
		return new RunIndexImpl();
	}

	public TestCaseCallRunIndex createTestCaseCallRunIndex() {
		return new TestCaseCallRunIndexImpl();
	}

	public TestSuiteRunIndex createTestSuiteRunIndex() {
		return new TestSuiteRunIndexImpl();
	}

	public TestCampaignRunIndex createTestCampaignRunIndex() {
		return new TestCampaignRunIndexImpl();
	}

	public TestSuiteCallResult createTestSuiteCallResult() {
		return new TestSuiteCallResultImpl();
	}

	public ArrayResult createArrayResult() {
		return new ArrayResultImpl();
	}

	public ArrayElementResult createArrayElementResult() {
		return new ArrayElementResultImpl();
	}

	public StructResult createStructResult() {
		return new StructResultImpl();
	}

	public SerieCount createSerieCount() {
		return new SerieCountImpl();
	}

	public StubbedFunctionResult createStubbedFunctionResult() {
		return new StubbedFunctionResultImpl();
	}

	/**
	 * The new entry has a null key, a null value and a hash of -1, meaning not yet computed. It
	 * finds its map only later, through its container; see getEMap.
	 */
	public Map.Entry<String, AbstractVariableResult> createVariableMap() {
		return new VariableMapImpl();
	}

	public Map.Entry<String, StubBehaviorResult> createStubBehaviourMap() {
		return new StubBehaviourMapImpl();
	}

	public Map.Entry<String, StubbedFunctionResult> createStubbedFunctionMap() {
		return new StubbedFunctionMapImpl();
	}

	/**
	 * Casts the package returned by getEPackage. The cast fails if this factory is attached to a
	 * package that is not a RunPackage.
	 */
	public RunPackage getRunPackage() {
		return (RunPackage)getEPackage();
	}
}
