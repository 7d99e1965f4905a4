/*
 * Creates the error objects of the errors package. create(EClass) picks a constructor from the
 * EClass's classifier ID, and each typed create method returns a new implementation object.
 * getErrorsPackage returns the package this factory is attached to, cast to its typed interface.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.mobile.errors.impl;

import com.ibm.rational.test.lt.models.behavior.moeb.mobile.errors.CBErrorObjectNotFound;
import com.ibm.rational.test.lt.models.behavior.moeb.mobile.errors.CBErrorPropertyNotFound;
import com.ibm.rational.test.lt.models.behavior.moeb.mobile.errors.ErrorsFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.mobile.errors.ErrorsPackage;
import com.ibm.rational.test.lt.models.behavior.moeb.mobile.errors.MoebActionErrorType;
import com.ibm.rational.test.lt.models.behavior.moeb.mobile.errors.MoebErrorType;
import com.ibm.rational.test.lt.models.behavior.moeb.mobile.errors.MoebFatalErrorType;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.EFactoryImpl;

public class ErrorsFactoryImpl extends EFactoryImpl implements ErrorsFactory {

	/**
	 * Returns a new factory on every call; ErrorsFactory.eINSTANCE keeps the one made when that
	 * interface loads.
	 */
	public static ErrorsFactory init() {
		return new ErrorsFactoryImpl();
	}

	@Override
	public EObject create(EClass eClass) {
		// The IDs are the ones ErrorsPackageImpl passes to createEClass, so changing an ID means
		// changing it in both places. CB_ERROR_TYPE_MOBILE_WEB (3), the abstract class, has no
		// case here and falls through to the exception, as any unknown ID does.
		switch (eClass.getClassifierID()) {
			case ErrorsPackage.MOEB_ERROR_TYPE:
				return createMoebErrorType();
			case ErrorsPackage.MOEB_ACTION_ERROR_TYPE:
				return createMoebActionErrorType();
			case ErrorsPackage.MOEB_FATAL_ERROR_TYPE:
				return createMoebFatalErrorType();
			case ErrorsPackage.CB_ERROR_OBJECT_NOT_FOUND:
				return createCBErrorObjectNotFound();
			case ErrorsPackage.CB_ERROR_PROPERTY_NOT_FOUND:
				return createCBErrorPropertyNotFound();
			default:
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	public MoebErrorType createMoebErrorType() {
		return new MoebErrorTypeImpl();
	}

	public MoebActionErrorType createMoebActionErrorType() {
		return new MoebActionErrorTypeImpl();
	}

	public MoebFatalErrorType createMoebFatalErrorType() {
		return new MoebFatalErrorTypeImpl();
	}

	public CBErrorObjectNotFound createCBErrorObjectNotFound() {
		return new CBErrorObjectNotFoundImpl();
	}

	public CBErrorPropertyNotFound createCBErrorPropertyNotFound() {
		return new CBErrorPropertyNotFoundImpl();
	}

	public ErrorsPackage getErrorsPackage() {
		// getEPackage gives the package this factory belongs to; the cast expects that package to
		// be an ErrorsPackage.
		return (ErrorsPackage) getEPackage();
	}
}
