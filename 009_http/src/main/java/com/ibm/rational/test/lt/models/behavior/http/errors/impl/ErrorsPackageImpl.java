/*
 * Builds the metamodel of the four HTTP error classes and registers it under the errors namespace
 * URI. init() makes or reuses the single instance and then touches the http package so that it
 * builds its group, this package included. createPackageContents() must run before
 * initializePackageContents(), because the second adds supertypes to the classes the first creates
 * and would fail on the null fields otherwise.
 */
package com.ibm.rational.test.lt.models.behavior.http.errors.impl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.impl.EPackageImpl;

import com.ibm.rational.test.common.models.behavior.errors.ErrorsPackage.Literals;
import com.ibm.rational.test.lt.models.behavior.http.HttpPackage;
import com.ibm.rational.test.lt.models.behavior.http.errors.ErrorsPackage;
import com.ibm.rational.test.lt.models.behavior.http.errors.HTTPErrorType;
import com.ibm.rational.test.lt.models.behavior.http.errors.HTTPPageTitleVPErrorType;
import com.ibm.rational.test.lt.models.behavior.http.errors.HTTPResponseCodeVPErrorType;
import com.ibm.rational.test.lt.models.behavior.http.errors.HTTPResponseSizeVPErrorType;
import com.ibm.rational.test.lt.models.behavior.http.impl.HttpPackageImpl;

/**
 * The HTTP error types metamodel. Its contents are created and initialized together with the http
 * package, whose init() builds the whole group (this package's init() starts it).
 */
public class ErrorsPackageImpl extends EPackageImpl implements ErrorsPackage {

	private EClass httpResponseCodeVPErrorTypeEClass = null;

	private EClass httpErrorTypeEClass = null;

	private EClass httpPageTitleVPErrorTypeEClass = null;

	private EClass httpResponseSizeVPErrorTypeEClass = null;

	/**
	 * The package is given a bare anonymous EFactoryImpl rather than a factory with create methods
	 * of its own.
	 */
	private ErrorsPackageImpl() {
		super(eNS_URI, new EFactoryImpl() {
		});
	}

	/**
	 * Static, so within one class loader only the first call to init() does the work.
	 */
	private static boolean isInited = false;

	public static ErrorsPackage init() {
		if (isInited)
			return (ErrorsPackage) EPackage.Registry.INSTANCE.getEPackage(ErrorsPackage.eNS_URI);
		Object registered = EPackage.Registry.INSTANCE.get(eNS_URI);
		ErrorsPackageImpl theErrorsPackage = registered instanceof ErrorsPackageImpl ? (ErrorsPackageImpl) registered
				: new ErrorsPackageImpl();
		// Set before the http package is touched, so that if building the group calls init()
		// again, that call returns at once with the registry's entry instead of looping.
		isInited = true;
		// the http package builds the group, this package with it, unless it is building it now
		if (!(EPackage.Registry.INSTANCE.getEPackage(HttpPackage.eNS_URI) instanceof HttpPackageImpl))
			HttpPackage.eINSTANCE.eClass();
		return theErrorsPackage;
	}

	public EClass getHTTPResponseCodeVPErrorType() {
		return httpResponseCodeVPErrorTypeEClass;
	}

	public EClass getHTTPErrorType() {
		return httpErrorTypeEClass;
	}

	public EClass getHTTPPageTitleVPErrorType() {
		return httpPageTitleVPErrorTypeEClass;
	}

	public EClass getHTTPResponseSizeVPErrorType() {
		return httpResponseSizeVPErrorTypeEClass;
	}

	private boolean isCreated = false;

	/**
	 * Guarded by isCreated, so a second call leaves the existing classes in place.
	 */
	public void createPackageContents() {
		if (isCreated)
			return;
		isCreated = true;
		// Each classifier id comes from ErrorsPackage (0 to 3), and the classes are created in
		// that id order.
		httpResponseCodeVPErrorTypeEClass = createEClass(HTTP_RESPONSE_CODE_VP_ERROR_TYPE);
		httpErrorTypeEClass = createEClass(HTTP_ERROR_TYPE);
		httpPageTitleVPErrorTypeEClass = createEClass(HTTP_PAGE_TITLE_VP_ERROR_TYPE);
		httpResponseSizeVPErrorTypeEClass = createEClass(HTTP_RESPONSE_SIZE_VP_ERROR_TYPE);
	}

	private boolean isInitialized = false;

	public void initializePackageContents() {
		if (isInitialized)
			return;
		isInitialized = true;
		setName(eNAME);
		setNsPrefix(eNS_PREFIX);
		setNsURI(eNS_URI);

		// Three classes extend HTTPErrorType, which itself extends the common CB_ERROR_TYPE; all
		// four inherit its features and add none, which is why the feature count is 5.
		httpResponseCodeVPErrorTypeEClass.getESuperTypes().add(getHTTPErrorType());
		httpErrorTypeEClass.getESuperTypes().add(Literals.CB_ERROR_TYPE);
		httpPageTitleVPErrorTypeEClass.getESuperTypes().add(getHTTPErrorType());
		httpResponseSizeVPErrorTypeEClass.getESuperTypes().add(getHTTPErrorType());

		// None of the four classes is abstract; each is bound to its interface and given the name
		// the model uses for it.
		initEClass(httpResponseCodeVPErrorTypeEClass, HTTPResponseCodeVPErrorType.class, "HTTPResponseCodeVPErrorType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		initEClass(httpErrorTypeEClass, HTTPErrorType.class, "HTTPErrorType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		initEClass(httpPageTitleVPErrorTypeEClass, HTTPPageTitleVPErrorType.class, "HTTPPageTitleVPErrorType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		initEClass(httpResponseSizeVPErrorTypeEClass, HTTPResponseSizeVPErrorType.class, "HTTPResponseSizeVPErrorType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
	}
}
