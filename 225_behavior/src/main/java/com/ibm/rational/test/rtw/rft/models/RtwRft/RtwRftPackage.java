package com.ibm.rational.test.rtw.rft.models.RtwRft;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;

/**
 * The package of the functional test invocations: an external test invocation of the schedule model.
 * @model kind="package"
 */
public interface RtwRftPackage extends EPackage {
	String eNAME = "RtwRft"; //$NON-NLS-1$
	String eNS_URI = "http:///com/ibm/rational/test/rtw/rft/models/RtwRft.ecore"; //$NON-NLS-1$
	String eNS_PREFIX = "com.ibm.rational.test.rtw.rft.models.RtwRft"; //$NON-NLS-1$

	RtwRftPackage eINSTANCE = com.ibm.rational.test.rtw.rft.models.RtwRft.impl.RtwRftPackageImpl.init();

	int RTW_RFT_TEST_INVOCATION = 0;

	EClass getRtwRftTestInvocation();

	interface Literals {
		EClass RTW_RFT_TEST_INVOCATION = eINSTANCE.getRtwRftTestInvocation();
	}
}
