/*
 * Builds EMF adapters for objects of the stub model. createAdapter hands the target to a
 * StubSwitch, and each case of that switch calls one create...Adapter method. Every create method
 * here returns null, so a subclass picks which types get adapters by overriding those methods. A
 * null from one case lets the switch try the next, more general case.
 */
package com.ibm.rational.testrt.model.stub.util;

import com.ibm.rational.testrt.model.EObjectWithID;
import com.ibm.rational.testrt.model.stub.CallOthers;
import com.ibm.rational.testrt.model.stub.CallRange;
import com.ibm.rational.testrt.model.stub.CallsDefinition;
import com.ibm.rational.testrt.model.stub.ICallMatch;
import com.ibm.rational.testrt.model.stub.ParameterCall;
import com.ibm.rational.testrt.model.stub.StubBehavior;
import com.ibm.rational.testrt.model.stub.StubPackage;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.EObject;

public class StubAdapterFactory extends AdapterFactoryImpl {

	/**
	 * Shared by all instances and filled once with the stub package singleton by the first
	 * constructor call. isFactoryForType compares against it by identity.
	 */
	protected static StubPackage modelPackage;

	public StubAdapterFactory() {
		if (modelPackage == null)
			modelPackage = StubPackage.eINSTANCE;
	}

	/**
	 * Returns true for the stub package itself or for an EObject whose EClass sits directly in
	 * that package. Any other object, null included, gives false.
	 */
	public boolean isFactoryForType(Object object) {
		if (object == modelPackage)
			return true;
		if (object instanceof EObject)
			if (((EObject)object).eClass().getEPackage() == modelPackage)
				return true;
			else
				return false;
		else
			return false;
	}

	/**
	 * Each case returns its create method's result, so a null lets StubSwitch fall through: a
	 * CallRange tries caseCallRange, then caseICallMatch, then defaultCase.
	 */
	protected StubSwitch<Adapter> modelSwitch =
		new StubSwitch<Adapter>()
		{
			@Override
			public Adapter caseCallsDefinition(CallsDefinition object) {
				return createCallsDefinitionAdapter();
			}

			@Override
			public Adapter caseParameterCall(ParameterCall object) {
				return createParameterCallAdapter();
			}

			@Override
			public Adapter caseICallMatch(ICallMatch object) {
				return createICallMatchAdapter();
			}

			@Override
			public Adapter caseCallRange(CallRange object) {
				return createCallRangeAdapter();
			}

			@Override
			public Adapter caseCallOthers(CallOthers object) {
				return createCallOthersAdapter();
			}

			@Override
			public Adapter caseStubBehavior(StubBehavior object) {
				return createStubBehaviorAdapter();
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


	/**
	 * The target must be an EObject, because it is cast before dispatch.
	 */
	public Adapter createAdapter(Notifier target) {
		return modelSwitch.doSwitch((EObject)target);
	}


	public Adapter createCallsDefinitionAdapter() {
		return null;
	}

	public Adapter createParameterCallAdapter() {
		return null;
	}

	public Adapter createICallMatchAdapter() {
		return null;
	}

	public Adapter createCallRangeAdapter() {
		return null;
	}

	public Adapter createCallOthersAdapter() {
		return null;
	}

	public Adapter createStubBehaviorAdapter() {
		return null;
	}

	public Adapter createEObjectWithIDAdapter() {
		return null;
	}

	public Adapter createEObjectAdapter() {
		return null;
	}

}
