/*
 * Declares the factory for the mobile and web UI error objects. eINSTANCE is built once, by
 * ErrorsFactoryImpl.init(), when the interface is first loaded, and the implementation's create
 * methods each return a new instance.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.mobile.errors;

import com.ibm.rational.test.lt.models.behavior.moeb.mobile.errors.impl.ErrorsFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

public interface ErrorsFactory extends EFactory {
	ErrorsFactory eINSTANCE = ErrorsFactoryImpl.init();

	MoebErrorType createMoebErrorType();

	MoebActionErrorType createMoebActionErrorType();

	MoebFatalErrorType createMoebFatalErrorType();

	CBErrorObjectNotFound createCBErrorObjectNotFound();

	CBErrorPropertyNotFound createCBErrorPropertyNotFound();

	ErrorsPackage getErrorsPackage();
}
