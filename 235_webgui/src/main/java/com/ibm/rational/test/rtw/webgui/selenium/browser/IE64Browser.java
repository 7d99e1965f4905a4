/*
 * Runs Internet Explorer playback unchanged except that the 64-bit IE driver path is registered.
 */
package com.ibm.rational.test.rtw.webgui.selenium.browser;

import com.ibm.rational.test.rtw.webgui.selenium.WebdriverUtils;

public class IE64Browser extends IEBrowser {


    @Override
    public void setDriverPaths() {
        WebdriverUtils.getInstance().setIE64DriverPath();
    }

}
