/*
 * Creates each stub model object. eINSTANCE is built once by StubFactoryImpl.init() when this
 * interface is initialized, and getStubPackage leads back to the metadata.
 */
package com.ibm.rational.testrt.model.stub;

import com.ibm.rational.testrt.model.stub.impl.StubFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

public interface StubFactory extends EFactory {
	StubFactory eINSTANCE = StubFactoryImpl.init();

    StubBehavior createStubBehavior();

    CallsDefinition createCallsDefinition();

    ParameterCall createParameterCall();

	CallRange createCallRange();

	CallOthers createCallOthers();

    StubPackage getStubPackage();
}
