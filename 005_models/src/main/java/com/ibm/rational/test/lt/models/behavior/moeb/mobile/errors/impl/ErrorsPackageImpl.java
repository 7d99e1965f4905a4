/*
 * Builds and registers the Ecore metadata of the errors package. init() registers one instance
 * under eNS_URI and runs TestPackageImpl.init(). It then creates the six EClasses, wires their
 * supertypes and instance classes, and freezes the package. The steps share the EClass fields and
 * each runs once: isInited guards the class, while isCreated and isInitialized guard the instance,
 * so repeated calls return early.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.mobile.errors.impl;

import com.ibm.rational.test.lt.models.behavior.moeb.mobile.errors.CBErrorObjectNotFound;
import com.ibm.rational.test.lt.models.behavior.moeb.mobile.errors.CBErrorPropertyNotFound;
import com.ibm.rational.test.lt.models.behavior.moeb.mobile.errors.CBErrorTypeMobileWeb;
import com.ibm.rational.test.lt.models.behavior.moeb.mobile.errors.ErrorsFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.mobile.errors.ErrorsPackage;
import com.ibm.rational.test.lt.models.behavior.moeb.mobile.errors.MoebActionErrorType;
import com.ibm.rational.test.lt.models.behavior.moeb.mobile.errors.MoebErrorType;
import com.ibm.rational.test.lt.models.behavior.moeb.mobile.errors.MoebFatalErrorType;
import com.ibm.rational.test.lt.models.behavior.moeb.test.impl.TestPackageImpl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * The errors package, built together with the test package: TestPackageImpl.init() creates and
 * initializes both, so init() here registers the package first and then starts the test package.
 */
public class ErrorsPackageImpl extends EPackageImpl implements ErrorsPackage {

	/**
	 * These fields are filled by createPackageContents and stay null before it runs; the getters
	 * return them unchanged.
	 */
	private EClass moebErrorTypeEClass, moebActionErrorTypeEClass, moebFatalErrorTypeEClass,
			cbErrorTypeMobileWebEClass, cbErrorObjectNotFoundEClass, cbErrorPropertyNotFoundEClass;

	/**
	 * This flag is static, so it covers all instances: once it is set, later init() calls fetch
	 * the package from the global registry instead of building another one.
	 */
	private static boolean isInited = false;
	/**
	 * These flags keep each build step to a single run per instance, however often the step is
	 * called.
	 */
	private boolean isCreated = false;
	private boolean isInitialized = false;

	/**
	 * The constructor is private so instances come only from init(); the shared
	 * ErrorsFactory.eINSTANCE becomes this package's factory, which getErrorsFactory returns.
	 */
	private ErrorsPackageImpl() {
		super(eNS_URI, ErrorsFactory.eINSTANCE);
	}

	public static ErrorsPackage init() {
		if (isInited)
			return (ErrorsPackage) EPackage.Registry.INSTANCE.getEPackage(eNS_URI);
		// A registered ErrorsPackageImpl for the URI is reused; any other registered value for the
		// URI is replaced by a new instance in the put below.
		ErrorsPackageImpl theErrorsPackage = (ErrorsPackageImpl) (EPackage.Registry.INSTANCE.get(eNS_URI) instanceof ErrorsPackageImpl
				? EPackage.Registry.INSTANCE.get(eNS_URI) : new ErrorsPackageImpl());
		// The flag is set before the registry put and the test package's init, so a nested init()
		// during that work returns the registered, not yet built instance instead of building a
		// second one.
		isInited = true;
		EPackage.Registry.INSTANCE.put(eNS_URI, theErrorsPackage);
		// Builds this package's contents with its own, unless it is the one being built.
		TestPackageImpl.init();
		// Creation must come before initialization, which reads the EClass fields and would fail
		// on nulls; freeze comes last, once both steps are done.
		theErrorsPackage.createPackageContents();
		theErrorsPackage.initializePackageContents();
		theErrorsPackage.freeze();
		return theErrorsPackage;
	}

	public void createPackageContents() {
		// A second call does nothing, so the EClasses are never created twice.
		if (isCreated)
			return;
		isCreated = true;
		// Each ID matches its ErrorsPackage constant and the switch in ErrorsFactoryImpl.create;
		// createEClass adds the class to this package's classifiers in call order.
		moebErrorTypeEClass = createEClass(MOEB_ERROR_TYPE);
		moebActionErrorTypeEClass = createEClass(MOEB_ACTION_ERROR_TYPE);
		moebFatalErrorTypeEClass = createEClass(MOEB_FATAL_ERROR_TYPE);
		cbErrorTypeMobileWebEClass = createEClass(CB_ERROR_TYPE_MOBILE_WEB);
		cbErrorObjectNotFoundEClass = createEClass(CB_ERROR_OBJECT_NOT_FOUND);
		cbErrorPropertyNotFoundEClass = createEClass(CB_ERROR_PROPERTY_NOT_FOUND);
	}

	public void initializePackageContents() {
		if (isInitialized)
			return;
		isInitialized = true;
		setName(eNAME);
		setNsPrefix(eNS_PREFIX);
		setNsURI(eNS_URI);
		// The shared behavior errors package, whose CBErrorType is the root supertype of both
		// hierarchies built here.
		com.ibm.rational.test.common.models.behavior.errors.ErrorsPackage theBehaviorErrors = com.ibm.rational.test.common.models.behavior.errors.ErrorsPackage.eINSTANCE;
		// Supertypes are added before initEClass, which gives two trees: MoebErrorType with its
		// action and fatal subtypes, and CBErrorTypeMobileWeb with the object-not-found and
		// property-not-found subtypes.
		cbErrorTypeMobileWebEClass.getESuperTypes().add(theBehaviorErrors.getCBErrorType());
		moebErrorTypeEClass.getESuperTypes().add(theBehaviorErrors.getCBErrorType());
		moebActionErrorTypeEClass.getESuperTypes().add(moebErrorTypeEClass);
		moebFatalErrorTypeEClass.getESuperTypes().add(moebErrorTypeEClass);
		cbErrorObjectNotFoundEClass.getESuperTypes().add(cbErrorTypeMobileWebEClass);
		cbErrorPropertyNotFoundEClass.getESuperTypes().add(cbErrorTypeMobileWebEClass);
		initEClass(moebErrorTypeEClass, MoebErrorType.class, "MoebErrorType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		initEClass(moebActionErrorTypeEClass, MoebActionErrorType.class, "MoebActionErrorType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		initEClass(moebFatalErrorTypeEClass, MoebFatalErrorType.class, "MoebFatalErrorType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		// Only CBErrorTypeMobileWeb is abstract, which is why the factory's create method has no
		// case for it.
		initEClass(cbErrorTypeMobileWebEClass, CBErrorTypeMobileWeb.class, "CBErrorTypeMobileWeb", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		initEClass(cbErrorObjectNotFoundEClass, CBErrorObjectNotFound.class, "CBErrorObjectNotFound", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		initEClass(cbErrorPropertyNotFoundEClass, CBErrorPropertyNotFound.class, "CBErrorPropertyNotFound", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		// Places the package in a new resource named by its namespace URI.
		createResource(eNS_URI);
	}

	/**
	 * Returns null until createPackageContents has run; ErrorsPackage.Literals reads this getter
	 * through eINSTANCE.
	 */
	public EClass getMoebErrorType() {
		return moebErrorTypeEClass;
	}

	public EClass getMoebActionErrorType() {
		return moebActionErrorTypeEClass;
	}

	public EClass getMoebFatalErrorType() {
		return moebFatalErrorTypeEClass;
	}

	public EClass getCBErrorTypeMobileWeb() {
		return cbErrorTypeMobileWebEClass;
	}

	public EClass getCBErrorObjectNotFound() {
		return cbErrorObjectNotFoundEClass;
	}

	public EClass getCBErrorPropertyNotFound() {
		return cbErrorPropertyNotFoundEClass;
	}

	public ErrorsFactory getErrorsFactory() {
		// Returns the factory given to the constructor, cast to its typed interface.
		return (ErrorsFactory) getEFactoryInstance();
	}
}
