/*
 * Implements Selenium's TargetLocator by passing every switch request (windows, parent and child
 * frames, default content, alerts, the active element and new windows) straight to the locator
 * given at construction. Each method returns the delegate's result as it is, so callers work with
 * the delegate's own WebDriver and WebElement objects.
 */
package com.ibm.rational.test.rtw.webgui.selenium.wrapper;

import org.openqa.selenium.Alert;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebDriver.TargetLocator;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.WindowType;

public class TargetLocatorWrapper implements TargetLocator {
    private TargetLocator proxyTargetLocator;
    
    /**
     * A null locator is accepted here and fails only when a method is first called.
     */
    public TargetLocatorWrapper(TargetLocator wrapped) {
        proxyTargetLocator = wrapped;
    }

    @Override
    public WebDriver window(String nameOrHandle) {
        return proxyTargetLocator.window(nameOrHandle);
    }

    @Override
    public WebDriver parentFrame() {
        return proxyTargetLocator.parentFrame();
    }

    @Override
    public WebDriver frame(WebElement frameElement) {
        return proxyTargetLocator.frame(frameElement);
    }

    @Override
    public WebDriver frame(String nameOrId) {
        return proxyTargetLocator.frame(nameOrId);
    }

    @Override
    public WebDriver frame(int index) {
        return proxyTargetLocator.frame(index);
    }

    @Override
    public WebDriver defaultContent() {
        return proxyTargetLocator.defaultContent();
    }

    @Override
    public Alert alert() {
        // The Alert is returned as the delegate gives it, not wrapped in an AlertWrapper.
        return proxyTargetLocator.alert();
    }

    @Override
    public WebElement activeElement() {
        return proxyTargetLocator.activeElement();
    }

    @Override
    public WebDriver newWindow(WindowType typeHint) {
        return proxyTargetLocator.newWindow(typeHint);
    }

}
