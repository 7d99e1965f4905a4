package com.ibm.rational.test.rtw.se.models.appiumBehavior;

import com.ibm.rational.test.rtw.se.models.SeBehavior.SeleniumTestInvocation;

/**
 * A Selenium test invocation that runs its test on a mobile device through Appium. It declares no
 * features of its own: it inherits them all from SeleniumTestInvocation.
 * @model
 */
public interface AppiumTestInvocation extends SeleniumTestInvocation {
}
