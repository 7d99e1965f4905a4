package com.ibm.rational.test.lt.models.behavior.http.errors;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;

import com.ibm.rational.test.lt.models.behavior.http.errors.impl.ErrorsPackageImpl;

/**
 * Metadata of the HTTP error types (a subpackage of the http package, built with it). The classes
 * add no features to those of the common model's error type (ids 0 to 4).
 */
public interface ErrorsPackage extends EPackage {

	String eNAME = "errors";

	String eNS_URI = "http:///com/ibm/rational/test/lt/models/behavior/http/errors.ecore";

	String eNS_PREFIX = "com.ibm.rational.test.lt.models.behavior.http.errors";

	ErrorsPackage eINSTANCE = ErrorsPackageImpl.init();

	int HTTP_RESPONSE_CODE_VP_ERROR_TYPE = 0;

	int HTTP_ERROR_TYPE = 1;

	int HTTP_PAGE_TITLE_VP_ERROR_TYPE = 2;

	int HTTP_RESPONSE_SIZE_VP_ERROR_TYPE = 3;

	int HTTP_ERROR_TYPE_FEATURE_COUNT = 5;

	EClass getHTTPResponseCodeVPErrorType();

	EClass getHTTPErrorType();

	EClass getHTTPPageTitleVPErrorType();

	EClass getHTTPResponseSizeVPErrorType();
}
