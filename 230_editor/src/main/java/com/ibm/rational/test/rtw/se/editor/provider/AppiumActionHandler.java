/*
 * Reuses the Selenium handler's behaviour but creates Appium test invocations.
 */
package com.ibm.rational.test.rtw.se.editor.provider;

import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.IActionHandler;
import com.ibm.rational.test.common.models.behavior.IAbstractTestInvocation;
import com.ibm.rational.test.rtw.se.models.appiumBehavior.AppiumBehaviorFactory;

public class AppiumActionHandler extends SeleniumActionHandler implements
		IActionHandler {
	
	/**
	 * Only the factory step changes; the inherited setInvokedTestFile still sets the path and, if
	 * the result is a SeleniumTestInvocation, its execution.
	 */
	public IAbstractTestInvocation createNew(IAddChangeContext context) {
		return AppiumBehaviorFactory.eINSTANCE.createAppiumTestInvocation();
	}

}
