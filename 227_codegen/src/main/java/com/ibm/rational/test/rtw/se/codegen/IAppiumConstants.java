/*
 * Holds the Appium invocation type key, which is the model class's fully qualified name.
 */
package com.ibm.rational.test.rtw.se.codegen;

import com.ibm.rational.test.rtw.se.models.appiumBehavior.AppiumTestInvocation;

public interface IAppiumConstants {
    static String APPIUM_TEST_INVOCATION_TYPE = AppiumTestInvocation.class.getName();
}
