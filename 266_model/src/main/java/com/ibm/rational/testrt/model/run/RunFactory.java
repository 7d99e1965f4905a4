/*
 * EMF factory contract for building the run model's objects, from test case and suite call results
 * and run indexes down to variable, array, struct and stub results. Callers get new instances
 * through these create methods rather than constructing implementation classes directly.
 * getRunPackage links the factory back to the package metadata for the same model.
 */
package com.ibm.rational.testrt.model.run;

import com.ibm.rational.testrt.model.run.impl.RunFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

public interface RunFactory extends EFactory {

	/**
	 * Shared singleton, created by RunFactoryImpl.init() when this interface is first initialized.
	 */
	public static RunFactory eINSTANCE = RunFactoryImpl.init();

	public TestCaseCallResult createTestCaseCallResult();

	public CoverageResults createCoverageResults();

	public StubBehaviorResult createStubBehaviorResult();

	public StubCallResult createStubCallResult();

	public TestedVariableResult createTestedVariableResult();

	public CheckBlockResult createCheckBlockResult();

	public ForEachResult createForEachResult();

	public ForEachVariableDefinition createForEachVariableDefinition();

	public RunIndex createRunIndex();

	public TestCaseCallRunIndex createTestCaseCallRunIndex();

	public TestSuiteRunIndex createTestSuiteRunIndex();

	public TestCampaignRunIndex createTestCampaignRunIndex();

	public TestSuiteCallResult createTestSuiteCallResult();

	public ArrayResult createArrayResult();

	public ArrayElementResult createArrayElementResult();

	public StructResult createStructResult();

	public SerieCount createSerieCount();

	public StubbedFunctionResult createStubbedFunctionResult();

	public RunPackage getRunPackage();
}
