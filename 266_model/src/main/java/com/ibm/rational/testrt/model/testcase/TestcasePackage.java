/*
 * Names the test-case metamodel and fixes the integer ids that generated code switches on:
 * classifier ids 0 and 1 and, for each class, its feature ids and a feature count. eINSTANCE comes
 * from TestcasePackageImpl.init(), and Literals caches the metaclass objects read from it.
 */
package com.ibm.rational.testrt.model.testcase;

import com.ibm.rational.testrt.model.testcase.impl.TestcasePackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * What a test case holds besides its diagram: the stubs that it tests and its parameters. Each class
 * has the id of EObjectWithID as its feature 0.
 */
public interface TestcasePackage extends EPackage {

	String eNAME = "testcase";
	String eNS_URI = "http:///com/ibm/rational/testrt/model/testcase.ecore";
	String eNS_PREFIX = "com.ibm.rational.testrt.model.testcase";

	TestcasePackage eINSTANCE = TestcasePackageImpl.init();

	int TESTED_STUB = 0;
	/**
	 * These ids differ from the positions used by TestcasePackageImpl's getters, which index only
	 * the class's own feature list. So TESTED_STUB__STUB is id 1 but sits at position 0 there.
	 */
	int TESTED_STUB__ID = 0;
	int TESTED_STUB__STUB = 1;
	int TESTED_STUB__STUB_BEHAVIOR_NAME = 2;
	int TESTED_STUB_FEATURE_COUNT = 3;

	int TEST_CASE_PARAMETER_DEFINITION = 1;
	int TEST_CASE_PARAMETER_DEFINITION__ID = 0;
	int TEST_CASE_PARAMETER_DEFINITION__NAME = 1;
	int TEST_CASE_PARAMETER_DEFINITION__COMMENT = 2;
	int TEST_CASE_PARAMETER_DEFINITION__SYMBOL = 3;
	int TEST_CASE_PARAMETER_DEFINITION_FEATURE_COUNT = 4;

	EClass getTestedStub();

	EReference getTestedStub_Stub();

	EAttribute getTestedStub_StubBehaviorName();

	EClass getTestCaseParameterDefinition();

	EAttribute getTestCaseParameterDefinition_Name();

	EAttribute getTestCaseParameterDefinition_Comment();

	EReference getTestCaseParameterDefinition_Symbol();

	TestcaseFactory getTestcaseFactory();

	/**
	 * Each field is read from eINSTANCE when Literals is first used, so touching it runs package
	 * initialization.
	 */
	interface Literals {
		EClass TESTED_STUB = eINSTANCE.getTestedStub();
		EReference TESTED_STUB__STUB = eINSTANCE.getTestedStub_Stub();
		EAttribute TESTED_STUB__STUB_BEHAVIOR_NAME = eINSTANCE.getTestedStub_StubBehaviorName();
		EClass TEST_CASE_PARAMETER_DEFINITION = eINSTANCE.getTestCaseParameterDefinition();
		EAttribute TEST_CASE_PARAMETER_DEFINITION__NAME = eINSTANCE.getTestCaseParameterDefinition_Name();
		EAttribute TEST_CASE_PARAMETER_DEFINITION__COMMENT = eINSTANCE.getTestCaseParameterDefinition_Comment();
		EReference TEST_CASE_PARAMETER_DEFINITION__SYMBOL = eINSTANCE.getTestCaseParameterDefinition_Symbol();
	}
}
