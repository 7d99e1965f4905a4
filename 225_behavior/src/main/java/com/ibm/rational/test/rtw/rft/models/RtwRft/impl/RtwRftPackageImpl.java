package com.ibm.rational.test.rtw.rft.models.RtwRft.impl;

import com.ibm.rational.test.lt.models.behavior.common.CommonPackage;
import com.ibm.rational.test.rtw.rft.models.RtwRft.RtwRftPackage;
import com.ibm.rational.test.rtw.rft.models.RtwRft.RtwRftTestInvocation;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/** The package of the functional test invocations: a block of the test model with a script path and arguments. */
public class RtwRftPackageImpl extends EPackageImpl implements RtwRftPackage {

	private EClass rtwRftTestInvocationEClass;

	private static boolean isInited = false;

	private RtwRftPackageImpl() {
		super(eNS_URI, new RtwRftFactoryImpl());
	}

	public static RtwRftPackage init() {
		if (isInited)
			return (RtwRftPackage) EPackage.Registry.INSTANCE.getEPackage(RtwRftPackage.eNS_URI);
		RtwRftPackageImpl thePackage = EPackage.Registry.INSTANCE.get(eNS_URI) instanceof RtwRftPackageImpl
				? (RtwRftPackageImpl) EPackage.Registry.INSTANCE.get(eNS_URI) : new RtwRftPackageImpl();
		isInited = true;
		thePackage.rtwRftTestInvocationEClass = thePackage.createEClass(RTW_RFT_TEST_INVOCATION);
		thePackage.createEAttribute(thePackage.rtwRftTestInvocationEClass, 0);
		thePackage.createEAttribute(thePackage.rtwRftTestInvocationEClass, 1);
		thePackage.initializePackageContents();
		thePackage.freeze();
		EPackage.Registry.INSTANCE.put(RtwRftPackage.eNS_URI, thePackage);
		return thePackage;
	}

	private void initializePackageContents() {
		setName(eNAME);
		setNsPrefix(eNS_PREFIX);
		setNsURI(eNS_URI);
		rtwRftTestInvocationEClass.getESuperTypes().add(CommonPackage.eINSTANCE.getLTBlock());
		initEClass(rtwRftTestInvocationEClass, RtwRftTestInvocation.class, "RtwRftTestInvocation", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		attribute(getRtwRftTestInvocation_TestPath(), "testPath"); //$NON-NLS-1$
		attribute(getRtwRftTestInvocation_ExecutionArguments(), "executionArguments"); //$NON-NLS-1$
		createResource(eNS_URI);
	}

	private void attribute(EAttribute attribute, String name) {
		initEAttribute(attribute, EcorePackage.eINSTANCE.getEString(), name, "", 0, 1, RtwRftTestInvocation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED); //$NON-NLS-1$
	}

	public EClass getRtwRftTestInvocation() {
		return rtwRftTestInvocationEClass;
	}

	public EAttribute getRtwRftTestInvocation_TestPath() {
		return (EAttribute) rtwRftTestInvocationEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getRtwRftTestInvocation_ExecutionArguments() {
		return (EAttribute) rtwRftTestInvocationEClass.getEStructuralFeatures().get(1);
	}
}
