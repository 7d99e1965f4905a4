/*
 * Runs playback in Internet Explorer using capabilities that only tell the driver to ignore the
 * browser zoom setting. The driver is created directly from those capabilities, with no extra
 * options. A failure result comes from the base class's handling with a protected-mode settings
 * message added. Reporting capabilities and driver versions returns null, and clearing browser
 * data does nothing for this browser.
 */
package com.ibm.rational.test.rtw.webgui.selenium.browser;

import com.ibm.rational.test.rtw.webgui.execution.playback.IActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.StatusMessage;
import com.ibm.rational.test.rtw.webgui.selenium.WebdriverUtils;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.ie.InternetExplorerDriver;
import org.openqa.selenium.remote.DesiredCapabilities;

public class IEBrowser extends AbstractWebDriverBrowser {

    @Override
    public DesiredCapabilities getCapabilities(String extraInfoJsonStr, IActionResult result) {
        DesiredCapabilities cap = new DesiredCapabilities();
        cap.setCapability("ignoreZoomSetting", true);
        return cap;
    }

    @Override
    public WebDriver createBrowserDriver(DesiredCapabilities cap, String extraInfoJsonStr) {
        return new InternetExplorerDriver(cap);
    }


    @Override
    public void setDriverPaths() {
        WebdriverUtils.getInstance().setIEDriverPath();
    }

    @Override
    public IActionResult handleException(Exception e) {
        IActionResult result = super.handleException(e);
        // The message is added after the base handling, so every IE failure result also points the
        // user to protected-mode settings.
        result.addMessage(StatusMessage.IE_PROTECTED_MODE_SETTINGS, new String[0]);
        return result;
    }

    @Override
    public String getCapabilitiesToReport(DesiredCapabilities cap) {
        return null;
    }

    public void clearBrowserData(String userProfile) {
    }

    @Override
    public String getDriverVersion() {
        return null;
    }

    @Override
    public String fetchPackageDriverVersion() {
        return null;
    }
}
