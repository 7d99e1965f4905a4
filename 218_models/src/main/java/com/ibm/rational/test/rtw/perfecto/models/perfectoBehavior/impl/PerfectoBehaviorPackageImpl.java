/*
 * Builds and registers the Perfecto behavior model package once per class loader. init makes the
 * Appium package available first, then creates the test invocation class, sets it to extend the
 * Appium test invocation, freezes the package and registers it under its namespace URI. The
 * isCreated and isInitialized flags make the two build steps run at most once each.
 */
package com.ibm.rational.test.rtw.perfecto.models.perfectoBehavior.impl;

import com.ibm.rational.test.rtw.perfecto.models.perfectoBehavior.PerfectoBehaviorFactory;
import com.ibm.rational.test.rtw.perfecto.models.perfectoBehavior.PerfectoBehaviorPackage;
import com.ibm.rational.test.rtw.perfecto.models.perfectoBehavior.PerfectoTestInvocation;
import com.ibm.rational.test.rtw.se.models.appiumBehavior.AppiumBehaviorPackage;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/** The Perfecto behavior model: its one class extends the Appium test invocation. */
public class PerfectoBehaviorPackageImpl extends EPackageImpl implements PerfectoBehaviorPackage {

	private EClass perfectoTestInvocationEClass = null;

	private PerfectoBehaviorPackageImpl() {
		// Binds the package to the factory instance declared on the factory interface.
		super(eNS_URI, PerfectoBehaviorFactory.eINSTANCE);
	}

	private static boolean isInited = false;

	public static PerfectoBehaviorPackage init() {
		// After the first call every call returns whatever the registry holds for the namespace
		// URI.
		if (isInited) return (PerfectoBehaviorPackage)EPackage.Registry.INSTANCE.getEPackage(PerfectoBehaviorPackage.eNS_URI);

		Object registered = EPackage.Registry.INSTANCE.get(eNS_URI);
		// Reuses a package instance already in the registry rather than building a second.
		PerfectoBehaviorPackageImpl thePerfectoBehaviorPackage = registered instanceof PerfectoBehaviorPackageImpl ? (PerfectoBehaviorPackageImpl)registered : new PerfectoBehaviorPackageImpl();

		// Set before building, so a nested call while the contents are built does not start a
		// second build.
		isInited = true;

		// The Appium package holds the super type
		AppiumBehaviorPackage.eINSTANCE.eClass();

		thePerfectoBehaviorPackage.createPackageContents();
		thePerfectoBehaviorPackage.initializePackageContents();
		// Frozen only after both build steps, since freezing marks the model as complete.
		thePerfectoBehaviorPackage.freeze();

		EPackage.Registry.INSTANCE.put(PerfectoBehaviorPackage.eNS_URI, thePerfectoBehaviorPackage);
		return thePerfectoBehaviorPackage;
	}

	public EClass getPerfectoTestInvocation() {
		return perfectoTestInvocationEClass;
	}

	public PerfectoBehaviorFactory getPerfectoBehaviorFactory() {
		return (PerfectoBehaviorFactory)getEFactoryInstance();
	}

	private boolean isCreated = false;

	public void createPackageContents() {
		if (isCreated) return;
		isCreated = true;
		perfectoTestInvocationEClass = createEClass(PERFECTO_TEST_INVOCATION);
	}

	private boolean isInitialized = false;

	public void initializePackageContents() {
		if (isInitialized) return;
		isInitialized = true;

		setName(eNAME);
		setNsPrefix(eNS_PREFIX);
		setNsURI(eNS_URI);

		// Needs the Appium package in the registry, which init arranges before calling this.
		AppiumBehaviorPackage theAppiumBehaviorPackage = (AppiumBehaviorPackage)EPackage.Registry.INSTANCE.getEPackage(AppiumBehaviorPackage.eNS_URI);
		perfectoTestInvocationEClass.getESuperTypes().add(theAppiumBehaviorPackage.getAppiumTestInvocation());
		initEClass(perfectoTestInvocationEClass, PerfectoTestInvocation.class, "PerfectoTestInvocation", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$

		// Gives the package a resource under its own namespace URI.
		createResource(eNS_URI);
	}
}
