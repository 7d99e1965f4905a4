/*
 * Creates the stub model objects, either through create with an EClass, which dispatches on its
 * classifier ID, or through one typed method per class. init prefers the factory already
 * registered under the package namespace URI. It falls back to a new instance when the registry
 * has none or the lookup throws.
 */
package com.ibm.rational.testrt.model.stub.impl;

import com.ibm.rational.testrt.model.stub.CallOthers;
import com.ibm.rational.testrt.model.stub.CallRange;
import com.ibm.rational.testrt.model.stub.CallsDefinition;
import com.ibm.rational.testrt.model.stub.ParameterCall;
import com.ibm.rational.testrt.model.stub.StubBehavior;
import com.ibm.rational.testrt.model.stub.StubFactory;
import com.ibm.rational.testrt.model.stub.StubPackage;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

public class StubFactoryImpl extends EFactoryImpl implements StubFactory {
	public static StubFactory init() {
		try {
			StubFactory theStubFactory = (StubFactory)EPackage.Registry.INSTANCE.getEFactory(StubPackage.eNS_URI);
			if (theStubFactory != null) {
				return theStubFactory;
			}
		}
		catch (Exception exception) {
			EcorePlugin.INSTANCE.log(exception);
		}
		return new StubFactoryImpl();
	}

	public StubFactoryImpl() {
		super();
	}

	@Override
	public EObject create(EClass eClass) {
		// Only the five stub classifiers are accepted. Any other EClass makes this throw
		// IllegalArgumentException naming the class.
		switch (eClass.getClassifierID()) {
			case StubPackage.STUB_BEHAVIOR: return createStubBehavior();
			case StubPackage.CALLS_DEFINITION: return createCallsDefinition();
			case StubPackage.PARAMETER_CALL: return createParameterCall();
			case StubPackage.CALL_RANGE: return createCallRange();
			case StubPackage.CALL_OTHERS: return createCallOthers();
			default:
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	public StubBehavior createStubBehavior() {
		return new StubBehaviorImpl();
	}

	public CallsDefinition createCallsDefinition() {
		return new CallsDefinitionImpl();
	}

	public ParameterCall createParameterCall() {
		return new ParameterCallImpl();
	}

	public CallRange createCallRange() {
		return new CallRangeImpl();
	}

	public CallOthers createCallOthers() {
		return new CallOthersImpl();
	}

	/**
	 * Returns the package this factory is attached to, cast to StubPackage.
	 */
	public StubPackage getStubPackage() {
		return (StubPackage)getEPackage();
	}
}
