/*
 * Builds the functional test invocation package once: one class extending the schedule model's
 * external test invocation, then freezes and registers it.
 */
package com.ibm.rational.test.rtw.rft.models.RtwRft.impl;

import com.ibm.rational.test.common.schedule.SchedulePackage;
import com.ibm.rational.test.rtw.rft.models.RtwRft.RtwRftPackage;
import com.ibm.rational.test.rtw.rft.models.RtwRft.RtwRftTestInvocation;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/** The package of the functional test invocations: an external test invocation of the schedule model. */
public class RtwRftPackageImpl extends EPackageImpl implements RtwRftPackage {

	private EClass rtwRftTestInvocationEClass;

	private static boolean isInited = false;

	private RtwRftPackageImpl() {
		// Creates its own factory instead of reading the factory interface's shared instance.
		super(eNS_URI, new RtwRftFactoryImpl());
	}

	public static RtwRftPackage init() {
		if (isInited)
			return (RtwRftPackage) EPackage.Registry.INSTANCE.getEPackage(RtwRftPackage.eNS_URI);
		// Reuses a registered instance, else builds a new one.
		RtwRftPackageImpl thePackage = EPackage.Registry.INSTANCE.get(eNS_URI) instanceof RtwRftPackageImpl
				? (RtwRftPackageImpl) EPackage.Registry.INSTANCE.get(eNS_URI) : new RtwRftPackageImpl();
		// Set before building, so a nested call does not build a second time.
		isInited = true;
		thePackage.rtwRftTestInvocationEClass = thePackage.createEClass(RTW_RFT_TEST_INVOCATION);
		thePackage.setName(eNAME);
		thePackage.setNsPrefix(eNS_PREFIX);
		thePackage.setNsURI(eNS_URI);
		// Reading SchedulePackage.eINSTANCE initializes the schedule package before its class is
		// used as super type.
		thePackage.rtwRftTestInvocationEClass.getESuperTypes().add(SchedulePackage.eINSTANCE.getExternalTestInvocation());
		thePackage.initEClass(thePackage.rtwRftTestInvocationEClass, RtwRftTestInvocation.class, "RtwRftTestInvocation", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		thePackage.createResource(eNS_URI);
		// Frozen only once the class, names and resource are set.
		thePackage.freeze();
		EPackage.Registry.INSTANCE.put(RtwRftPackage.eNS_URI, thePackage);
		return thePackage;
	}

	public EClass getRtwRftTestInvocation() {
		return rtwRftTestInvocationEClass;
	}
}
