package com.ibm.rational.test.rtw.se.codegen.config;

import com.ibm.rational.test.rtw.se.models.appiumBehavior.AppiumTestInvocation;

/**
 * This class add the extension to the preference page for Appium.
 */

public class AppiumExtensionPreference extends SeleniumExtensionPreference {

	/**
	 * Overrides the Selenium type, so only the Appium type is appended to the supported types.
	 */
	@Override
	protected String getModelElementType() {
		return AppiumTestInvocation.class.getName();
	}

}
