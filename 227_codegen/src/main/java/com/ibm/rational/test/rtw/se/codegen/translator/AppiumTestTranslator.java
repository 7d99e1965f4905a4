/*
 * Reuses the Selenium translation, but claims model elements typed with the Appium invocation
 * class name.
 */
package com.ibm.rational.test.rtw.se.codegen.translator;

import com.ibm.rational.test.rtw.se.codegen.IAppiumConstants;

public class AppiumTestTranslator extends SelTestTranslator{

	@Override
	protected String getLanguageElement() {
		return IAppiumConstants.APPIUM_TEST_INVOCATION_TYPE;
	}
}
