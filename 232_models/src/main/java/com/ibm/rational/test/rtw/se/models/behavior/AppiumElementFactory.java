/*
 * Builds new model elements from a type name: the AppiumTestInvocation class name yields a fresh
 * Appium test invocation from the Appium behavior factory, and any other name is handed on to the
 * Selenium element factory.
 */
package com.ibm.rational.test.rtw.se.models.behavior;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.rtw.se.models.SeBehavior.SeleniumTestInvocation;
import com.ibm.rational.test.rtw.se.models.appiumBehavior.AppiumBehaviorFactory;
import com.ibm.rational.test.rtw.se.models.appiumBehavior.AppiumTestInvocation;

public class AppiumElementFactory extends SeleniumElementFactory {

	private static String APPIUM_TEST_CLASS = AppiumTestInvocation.class.getName();
	
	public CBActionElement createElement(String type){
		// Checked before the superclass, whose chain has no entry for this name and would return
		// null for it.
		if(APPIUM_TEST_CLASS.equals(type)) return createAppiumTest();
		return super.createElement(type);
	}

	private SeleniumTestInvocation createAppiumTest() {
		return AppiumBehaviorFactory.eINSTANCE.createAppiumTestInvocation(); 
	}
}
