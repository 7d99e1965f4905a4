/*
 * Builds the metadata of the Appium behavior package once and registers it. init is guarded by
 * isInited. createPackageContents then makes the EClass, and initializePackageContents names the
 * package, makes that class a subtype of the Selenium test invocation and creates its resource.
 * freeze then locks the metadata.
 */
package com.ibm.rational.test.rtw.se.models.appiumBehavior.impl;

import com.ibm.rational.test.rtw.se.models.SeBehavior.SeBehaviorPackage;
import com.ibm.rational.test.rtw.se.models.appiumBehavior.AppiumBehaviorFactory;
import com.ibm.rational.test.rtw.se.models.appiumBehavior.AppiumBehaviorPackage;
import com.ibm.rational.test.rtw.se.models.appiumBehavior.AppiumTestInvocation;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;

public class AppiumBehaviorPackageImpl extends EPackageImpl implements AppiumBehaviorPackage {

	private EClass appiumTestInvocationEClass = null;

	private AppiumBehaviorPackageImpl() {
		// Binds the package to the shared factory instance, which loads the factory interface if
		// it has not been loaded.
		super(eNS_URI, AppiumBehaviorFactory.eINSTANCE);
	}

	private static boolean isInited = false;

	public static AppiumBehaviorPackage init() {
		// A second call returns what the registry holds for the URI rather than building again.
		if (isInited) return (AppiumBehaviorPackage)EPackage.Registry.INSTANCE.getEPackage(AppiumBehaviorPackage.eNS_URI);

		Object registered = EPackage.Registry.INSTANCE.get(eNS_URI);
		AppiumBehaviorPackageImpl theAppiumBehaviorPackage = registered instanceof AppiumBehaviorPackageImpl ? (AppiumBehaviorPackageImpl)registered : new AppiumBehaviorPackageImpl();

		// Set before the contents are built, so any init re-entered during the build returns early
		// instead of building a second copy.
		isInited = true;

		// The Selenium package holds the super type
		SeBehaviorPackage.eINSTANCE.eClass();

		theAppiumBehaviorPackage.createPackageContents();
		theAppiumBehaviorPackage.initializePackageContents();
		theAppiumBehaviorPackage.freeze();

		// Registered only after freeze, so registry readers get finished metadata.
		EPackage.Registry.INSTANCE.put(AppiumBehaviorPackage.eNS_URI, theAppiumBehaviorPackage);
		return theAppiumBehaviorPackage;
	}

	public EClass getAppiumTestInvocation() {
		return appiumTestInvocationEClass;
	}

	public AppiumBehaviorFactory getAppiumBehaviorFactory() {
		return (AppiumBehaviorFactory)getEFactoryInstance();
	}

	private boolean isCreated = false;

	public void createPackageContents() {
		if (isCreated) return;
		isCreated = true;
		appiumTestInvocationEClass = createEClass(APPIUM_TEST_INVOCATION);
	}

	private boolean isInitialized = false;

	public void initializePackageContents() {
		if (isInitialized) return;
		isInitialized = true;

		setName(eNAME);
		setNsPrefix(eNS_PREFIX);
		setNsURI(eNS_URI);

		// Requires the Selenium package to be registered already, which init ensured by touching
		// its eINSTANCE.
		SeBehaviorPackage theSeBehaviorPackage = (SeBehaviorPackage)EPackage.Registry.INSTANCE.getEPackage(SeBehaviorPackage.eNS_URI);
		appiumTestInvocationEClass.getESuperTypes().add(theSeBehaviorPackage.getSeleniumTestInvocation());
		initEClass(appiumTestInvocationEClass, AppiumTestInvocation.class, "AppiumTestInvocation", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$

		createResource(eNS_URI);
	}
}
