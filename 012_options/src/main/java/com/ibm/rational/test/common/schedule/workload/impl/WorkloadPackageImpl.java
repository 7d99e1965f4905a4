/*
 * Builds and registers the workload metamodel: one abstract class, WorkloadSupporter, that extends
 * the behavior package's CBBlock and carries an optional string attribute named feature. init
 * reuses a package already registered under the namespace URI or builds one. It then creates and
 * initializes the contents, freezes the package and puts it in the registry. The create and
 * initialize steps each guard themselves with their own flag, so repeated calls return without
 * rebuilding.
 */
package com.ibm.rational.test.common.schedule.workload.impl;

import com.ibm.rational.test.common.models.behavior.BehaviorPackage;
import com.ibm.rational.test.common.schedule.workload.WorkloadPackage;
import com.ibm.rational.test.common.schedule.workload.WorkloadSupporter;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * The workload metamodel. Packages that extend it (the stub servers') create and initialize its
 * contents together with theirs, so both steps may be called more than once.
 */
public class WorkloadPackageImpl extends EPackageImpl implements WorkloadPackage {

	private EClass workloadSupporterEClass = null;

	private WorkloadPackageImpl() {
		// the supporters are abstract: the factory makes none
		super(eNS_URI, new EFactoryImpl() {
		});
	}

	/**
	 * Static, so once set for the class, later init calls return whatever the registry holds under
	 * eNS_URI.
	 */
	private static boolean isInited = false;

	public static WorkloadPackage init() {
		if (isInited)
			return (WorkloadPackage) EPackage.Registry.INSTANCE.getEPackage(eNS_URI);
		Object registered = EPackage.Registry.INSTANCE.get(eNS_URI);
		// Reuses a package of this class already registered under the URI rather than building a
		// second one.
		WorkloadPackageImpl thePackage = registered instanceof WorkloadPackageImpl ? (WorkloadPackageImpl) registered : new WorkloadPackageImpl();
		// Set before the contents are built, so a nested call to init during the steps below does
		// not build them again.
		isInited = true;
		// Forces the behavior package to load, because initializePackageContents later looks
		// CBBlock up in the registry by its namespace URI.
		BehaviorPackage.eINSTANCE.eClass();
		thePackage.createPackageContents();
		thePackage.initializePackageContents();
		// Freezing marks the package as complete, so its structure is no longer expected to
		// change.
		thePackage.freeze();
		EPackage.Registry.INSTANCE.put(eNS_URI, thePackage);
		return thePackage;
	}

	public EClass getWorkloadSupporter() {
		return workloadSupporterEClass;
	}

	private boolean isCreated = false;

	public void createPackageContents() {
		if (isCreated)
			return;
		isCreated = true;
		// Creates the class with classifier ID 0 and one attribute with the feature ID given. The
		// attribute's name and type are set only in initializePackageContents, so both steps are
		// needed.
		workloadSupporterEClass = createEClass(0);
		createEAttribute(workloadSupporterEClass, 5);
	}

	private boolean isInitialized = false;

	public void initializePackageContents() {
		if (isInitialized)
			return;
		isInitialized = true;
		setName(eNAME);
		setNsPrefix(eNS_PREFIX);
		setNsURI(eNS_URI);
		BehaviorPackage theBehaviorPackage = (BehaviorPackage) EPackage.Registry.INSTANCE.getEPackage(BehaviorPackage.eNS_URI);
		// The CBBlock supertype is added before initEClass. This needs the behavior package to be
		// registered already, which init ensures.
		workloadSupporterEClass.getESuperTypes().add(theBehaviorPackage.getCBBlock());
		initEClass(workloadSupporterEClass, WorkloadSupporter.class, "WorkloadSupporter", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		// The attribute is the class's first own feature, the one createPackageContents added. It
		// is an optional (0..1) string named feature with no default, and WorkloadSupporterImpl
		// reads it by that name.
		initEAttribute((org.eclipse.emf.ecore.EAttribute) workloadSupporterEClass.getEStructuralFeatures().get(0), ecorePackage.getEString(), "feature", null, 0, 1, WorkloadSupporter.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
		// Gives the package a resource at its namespace URI.
		createResource(eNS_URI);
	}
}
