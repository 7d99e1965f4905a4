package com.ibm.rational.test.rtw.rft.models.RtwRft;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;

/**
 * The package of the functional test invocations: one block of the test model.
 * @model kind="package"
 */
public interface RtwRftPackage extends EPackage {
	String eNAME = "RtwRft"; //$NON-NLS-1$
	String eNS_URI = "http:///com/ibm/rational/test/rtw/rft/models/RtwRft.ecore"; //$NON-NLS-1$
	String eNS_PREFIX = "com.ibm.rational.test.rtw.rft.models.RtwRft"; //$NON-NLS-1$

	RtwRftPackage eINSTANCE = com.ibm.rational.test.rtw.rft.models.RtwRft.impl.RtwRftPackageImpl.init();

	int RTW_RFT_TEST_INVOCATION = 0;

	EClass getRtwRftTestInvocation();

	EAttribute getRtwRftTestInvocation_TestPath();

	EAttribute getRtwRftTestInvocation_ExecutionArguments();

	interface Literals {
		EClass RTW_RFT_TEST_INVOCATION = eINSTANCE.getRtwRftTestInvocation();
		EAttribute RTW_RFT_TEST_INVOCATION__TEST_PATH = eINSTANCE.getRtwRftTestInvocation_TestPath();
		EAttribute RTW_RFT_TEST_INVOCATION__EXECUTION_ARGUMENTS = eINSTANCE.getRtwRftTestInvocation_ExecutionArguments();
	}
}
