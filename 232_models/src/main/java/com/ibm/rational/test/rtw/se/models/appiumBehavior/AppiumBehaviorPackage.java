package com.ibm.rational.test.rtw.se.models.appiumBehavior;

import com.ibm.rational.test.rtw.se.models.appiumBehavior.impl.AppiumBehaviorPackageImpl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;

/**
 * The package of the Appium behavior model: its one class, the Appium test invocation, extends the
 * Selenium test invocation (SeBehavior) and keeps its feature IDs.
 */
public interface AppiumBehaviorPackage extends EPackage {
	String eNAME = "appiumBehavior"; //$NON-NLS-1$

	String eNS_URI = "http://com/ibm/rational/test/rtw/se/models/behavior/AppiumBehavior.ecore"; //$NON-NLS-1$

	String eNS_PREFIX = "AppiumTestModel"; //$NON-NLS-1$

	AppiumBehaviorPackage eINSTANCE = AppiumBehaviorPackageImpl.init();

	int APPIUM_TEST_INVOCATION = 0;

	int APPIUM_TEST_INVOCATION_FEATURE_COUNT = 11;

	EClass getAppiumTestInvocation();

	AppiumBehaviorFactory getAppiumBehaviorFactory();

	interface Literals {
		EClass APPIUM_TEST_INVOCATION = eINSTANCE.getAppiumTestInvocation();
	}
}
