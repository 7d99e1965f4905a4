package com.ibm.rational.test.common.models.behavior.errors;

import com.ibm.rational.test.common.models.behavior.errors.impl.ErrorsPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * The package of the errors model: class and feature IDs, and the metaobjects.
 */
@SuppressWarnings("unused")
public interface ErrorsPackage extends EPackage {
	String eNAME = "errors";
	String eNS_URI = "http:///CommonModelBehavior/behavior/errors.ecore";
	String eNS_PREFIX = "CommonModelBehavior.behavior.errors";

	ErrorsPackage eINSTANCE = ErrorsPackageImpl.init();

	int CB_ERROR_HOST = 0;
	int CB_ERROR_HOST__CB_ERRORS = 0;
	int CB_ERROR_HOST_FEATURE_COUNT = 1;

	int CB_ERROR_BEHAVIOR = 1;
	int CB_ERROR_BEHAVIOR__DISABLED_COUNT = 0;
	int CB_ERROR_BEHAVIOR__TRANSFORM_ID = 1;
	int CB_ERROR_BEHAVIOR__ALWAYS_LOG = 2;
	int CB_ERROR_BEHAVIOR__CB_REQUIREMENT_TARGET = 3;
	int CB_ERROR_BEHAVIOR__CB_ERRORS = 4;
	int CB_ERROR_BEHAVIOR__BEHAVIOR = 5;
	int CB_ERROR_BEHAVIOR_FEATURE_COUNT = 6;

	int CB_ERROR_TYPE = 2;
	int CB_ERROR_TYPE__DISABLED_COUNT = 0;
	int CB_ERROR_TYPE__TRANSFORM_ID = 1;
	int CB_ERROR_TYPE__ALWAYS_LOG = 2;
	int CB_ERROR_TYPE__CB_REQUIREMENT_TARGET = 3;
	int CB_ERROR_TYPE__CB_ERRORS = 4;
	int CB_ERROR_TYPE_FEATURE_COUNT = 5;

	int CB_ERROR_TYPE_CUSTOM_CODE_EXCEPTION = 3;
	int CB_ERROR_TYPE_CUSTOM_CODE_EXCEPTION__DISABLED_COUNT = 0;
	int CB_ERROR_TYPE_CUSTOM_CODE_EXCEPTION__TRANSFORM_ID = 1;
	int CB_ERROR_TYPE_CUSTOM_CODE_EXCEPTION__ALWAYS_LOG = 2;
	int CB_ERROR_TYPE_CUSTOM_CODE_EXCEPTION__CB_REQUIREMENT_TARGET = 3;
	int CB_ERROR_TYPE_CUSTOM_CODE_EXCEPTION__CB_ERRORS = 4;
	int CB_ERROR_TYPE_CUSTOM_CODE_EXCEPTION_FEATURE_COUNT = 5;

	int CB_ERROR = 4;
	int CB_ERROR__DISABLED_COUNT = 0;
	int CB_ERROR__TRANSFORM_ID = 1;
	int CB_ERROR__ALWAYS_LOG = 2;
	int CB_ERROR__CB_REQUIREMENT_TARGET = 3;
	int CB_ERROR__CB_ERRORS = 4;
	int CB_ERROR__MESSAGE = 5;
	int CB_ERROR__ERROR_TYPE = 6;
	int CB_ERROR__ERROR_BEHAVIOR = 7;
	int CB_ERROR_FEATURE_COUNT = 8;

	int CB_ERROR_BEHAVIOR_ENUM = 5;
	EClass getCBErrorHost();
	EReference getCBErrorHost_CBErrors();
	EClass getCBErrorBehavior();
	EAttribute getCBErrorBehavior_Behavior();
	EClass getCBErrorType();
	EClass getCBErrorTypeCustomCodeException();
	EClass getCBError();
	EAttribute getCBError_Message();
	EReference getCBError_ErrorType();
	EReference getCBError_ErrorBehavior();
	EEnum getCBErrorBehaviorEnum();

	ErrorsFactory getErrorsFactory();

	interface Literals {
		EClass CB_ERROR_HOST = eINSTANCE.getCBErrorHost();
		EReference CB_ERROR_HOST__CB_ERRORS = eINSTANCE.getCBErrorHost_CBErrors();
		EClass CB_ERROR_BEHAVIOR = eINSTANCE.getCBErrorBehavior();
		EAttribute CB_ERROR_BEHAVIOR__BEHAVIOR = eINSTANCE.getCBErrorBehavior_Behavior();
		EClass CB_ERROR_TYPE = eINSTANCE.getCBErrorType();
		EClass CB_ERROR_TYPE_CUSTOM_CODE_EXCEPTION = eINSTANCE.getCBErrorTypeCustomCodeException();
		EClass CB_ERROR = eINSTANCE.getCBError();
		EAttribute CB_ERROR__MESSAGE = eINSTANCE.getCBError_Message();
		EReference CB_ERROR__ERROR_TYPE = eINSTANCE.getCBError_ErrorType();
		EReference CB_ERROR__ERROR_BEHAVIOR = eINSTANCE.getCBError_ErrorBehavior();
		EEnum CB_ERROR_BEHAVIOR_ENUM = eINSTANCE.getCBErrorBehaviorEnum();
	}
}
