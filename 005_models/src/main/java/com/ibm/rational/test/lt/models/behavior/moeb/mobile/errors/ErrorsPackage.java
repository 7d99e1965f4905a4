package com.ibm.rational.test.lt.models.behavior.moeb.mobile.errors;

import com.ibm.rational.test.lt.models.behavior.moeb.mobile.errors.impl.ErrorsPackageImpl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;

/**
 * The errors of mobile and web UI tests: the error types of an action and of a fatal failure, and
 * those of an object or a property that playback does not find. None adds a feature to CBErrorType.
 */
public interface ErrorsPackage extends EPackage {
	String eNAME = "errors"; //$NON-NLS-1$
	String eNS_URI = "http://errors/1.0"; //$NON-NLS-1$
	String eNS_PREFIX = "errors"; //$NON-NLS-1$
	ErrorsPackage eINSTANCE = ErrorsPackageImpl.init();

	int MOEB_ERROR_TYPE = 0;
	int MOEB_ACTION_ERROR_TYPE = 1;
	int MOEB_FATAL_ERROR_TYPE = 2;
	int CB_ERROR_TYPE_MOBILE_WEB = 3;
	int CB_ERROR_OBJECT_NOT_FOUND = 4;
	int CB_ERROR_PROPERTY_NOT_FOUND = 5;

	EClass getMoebErrorType();

	EClass getMoebActionErrorType();

	EClass getMoebFatalErrorType();

	EClass getCBErrorTypeMobileWeb();

	EClass getCBErrorObjectNotFound();

	EClass getCBErrorPropertyNotFound();

	ErrorsFactory getErrorsFactory();

	interface Literals {
		EClass MOEB_ERROR_TYPE = eINSTANCE.getMoebErrorType();
		EClass MOEB_ACTION_ERROR_TYPE = eINSTANCE.getMoebActionErrorType();
		EClass MOEB_FATAL_ERROR_TYPE = eINSTANCE.getMoebFatalErrorType();
		EClass CB_ERROR_TYPE_MOBILE_WEB = eINSTANCE.getCBErrorTypeMobileWeb();
		EClass CB_ERROR_OBJECT_NOT_FOUND = eINSTANCE.getCBErrorObjectNotFound();
		EClass CB_ERROR_PROPERTY_NOT_FOUND = eINSTANCE.getCBErrorPropertyNotFound();
	}
}
