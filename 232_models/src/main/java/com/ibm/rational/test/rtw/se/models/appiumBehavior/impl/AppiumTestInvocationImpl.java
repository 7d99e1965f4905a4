package com.ibm.rational.test.rtw.se.models.appiumBehavior.impl;

import com.ibm.rational.test.rtw.se.models.SeBehavior.impl.SeleniumTestInvocationImpl;
import com.ibm.rational.test.rtw.se.models.appiumBehavior.AppiumBehaviorPackage;
import com.ibm.rational.test.rtw.se.models.appiumBehavior.AppiumTestInvocation;

import org.eclipse.emf.ecore.EClass;

/**
 * An Appium test invocation: a Selenium test invocation of the Appium model class.
 */
public class AppiumTestInvocationImpl extends SeleniumTestInvocationImpl implements AppiumTestInvocation {

	protected AppiumTestInvocationImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return AppiumBehaviorPackage.Literals.APPIUM_TEST_INVOCATION;
	}
}
