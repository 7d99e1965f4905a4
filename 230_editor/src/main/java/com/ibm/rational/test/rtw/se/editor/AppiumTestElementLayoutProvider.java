/*
 * Reuses the Selenium test element layout unchanged, except that the test name label becomes the
 * Appium label.
 */
package com.ibm.rational.test.rtw.se.editor;

import com.ibm.rational.test.rtw.se.editor.provider.SeleniumTestElementLayoutProvider;

public class AppiumTestElementLayoutProvider extends SeleniumTestElementLayoutProvider {

    /**
     * Need to override the test label
     */
    @Override
    protected String getTestNameLabel() {
        return SeEditorMessages.APPIUM_TEST_LABEL;
    }
}
