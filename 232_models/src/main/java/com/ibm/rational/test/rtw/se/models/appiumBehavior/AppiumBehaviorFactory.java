/*
 * Declares the factory that makes Appium test invocations and returns its package.
 */
package com.ibm.rational.test.rtw.se.models.appiumBehavior;

import com.ibm.rational.test.rtw.se.models.appiumBehavior.impl.AppiumBehaviorFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/**
 * The factory of the Appium behavior model.
 * @see AppiumBehaviorPackage
 */
public interface AppiumBehaviorFactory extends EFactory {
	/**
	 * Set when the interface first loads, from the registry or a new factory.
	 */
	AppiumBehaviorFactory eINSTANCE = AppiumBehaviorFactoryImpl.init();

	AppiumTestInvocation createAppiumTestInvocation();

	AppiumBehaviorPackage getAppiumBehaviorPackage();
}
