/*
 * Builds the two test-case model objects, either through the typed create methods or through
 * create(EClass), which switches on the classifier id. init() reuses a factory already registered
 * for the package URI and otherwise makes a new one.
 */
package com.ibm.rational.testrt.model.testcase.impl;

import com.ibm.rational.testrt.model.testcase.TestcaseFactory;
import com.ibm.rational.testrt.model.testcase.TestcasePackage;
import com.ibm.rational.testrt.model.testcase.TestCaseParameterDefinition;
import com.ibm.rational.testrt.model.testcase.TestedStub;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

public class TestcaseFactoryImpl extends EFactoryImpl implements TestcaseFactory {
	public static TestcaseFactory init() {
		try {
			TestcaseFactory theTestcaseFactory = (TestcaseFactory)EPackage.Registry.INSTANCE.getEFactory(TestcasePackage.eNS_URI);
			if (theTestcaseFactory != null) {
				return theTestcaseFactory;
			}
		}
		catch (Exception exception) {
			EcorePlugin.INSTANCE.log(exception);
		}
		return new TestcaseFactoryImpl();
	}

	public TestcaseFactoryImpl() {
		super();
	}

	@Override
	public EObject create(EClass eClass) {
		switch (eClass.getClassifierID()) {
			case TestcasePackage.TESTED_STUB: return createTestedStub();
			case TestcasePackage.TEST_CASE_PARAMETER_DEFINITION: return createTestCaseParameterDefinition();
			// Any id other than TESTED_STUB (0) or TEST_CASE_PARAMETER_DEFINITION (1) throws,
			// naming the class.
			default:
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	public TestedStub createTestedStub() {
		return new TestedStubImpl();
	}

	public TestCaseParameterDefinition createTestCaseParameterDefinition() {
		return new TestCaseParameterDefinitionImpl();
	}

	public TestcasePackage getTestcasePackage() {
		return (TestcasePackage)getEPackage();
	}
}
