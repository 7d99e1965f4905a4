/*
 * Creates the two test-case model classes; eINSTANCE is the factory registered for this URI, else
 * a new TestcaseFactoryImpl.
 */
package com.ibm.rational.testrt.model.testcase;

import com.ibm.rational.testrt.model.testcase.impl.TestcaseFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

public interface TestcaseFactory extends EFactory {
	TestcaseFactory eINSTANCE = TestcaseFactoryImpl.init();

	TestedStub createTestedStub();

	TestCaseParameterDefinition createTestCaseParameterDefinition();

	TestcasePackage getTestcasePackage();
}
