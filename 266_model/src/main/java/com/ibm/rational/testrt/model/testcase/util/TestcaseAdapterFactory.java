/*
 * Creates EMF adapters for objects of the testcase package by passing each target through a
 * TestcaseSwitch, whose cases call per-type create methods. The package is cached in a static
 * field by the first construction. isFactoryForType accepts the package itself or any EObject
 * whose class belongs to it. Every create method here returns null unless overridden.
 */
package com.ibm.rational.testrt.model.testcase.util;

import com.ibm.rational.testrt.model.EObjectWithID;
import com.ibm.rational.testrt.model.testcase.TestCaseParameterDefinition;
import com.ibm.rational.testrt.model.testcase.TestcasePackage;
import com.ibm.rational.testrt.model.testcase.TestedStub;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.EObject;

public class TestcaseAdapterFactory extends AdapterFactoryImpl {

	protected static TestcasePackage modelPackage;

	public TestcaseAdapterFactory() {
		// The static package is set once and then shared by all instances.
		if (modelPackage == null) {
			modelPackage = TestcasePackage.eINSTANCE;
		}
	}

	@Override
	public boolean isFactoryForType(Object object) {
		if (object == modelPackage) {
			return true;
		}
		if (object instanceof EObject) {
			// Membership is by package identity of the object's EClass, so classes from other
			// packages are rejected.
			return ((EObject)object).eClass().getEPackage() == modelPackage;
		}
		return false;
	}

	protected TestcaseSwitch<Adapter> modelSwitch =
		new TestcaseSwitch<Adapter>() {
			@Override
			public Adapter caseTestedStub(TestedStub object) {
				return createTestedStubAdapter();
			}
			@Override
			public Adapter caseTestCaseParameterDefinition(TestCaseParameterDefinition object) {
				return createTestCaseParameterDefinitionAdapter();
			}
			@Override
			public Adapter caseEObjectWithID(EObjectWithID object) {
				return createEObjectWithIDAdapter();
			}
			@Override
			public Adapter defaultCase(EObject object) {
				return createEObjectAdapter();
			}
		};

	@Override
	public Adapter createAdapter(Notifier target) {
		// The cast assumes an EObject target; any other Notifier throws ClassCastException.
		return modelSwitch.doSwitch((EObject)target);
	}

	public Adapter createTestedStubAdapter() {
		return null;
	}

	public Adapter createTestCaseParameterDefinitionAdapter() {
		return null;
	}

	public Adapter createEObjectWithIDAdapter() {
		return null;
	}

	public Adapter createEObjectAdapter() {
		return null;
	}

}
