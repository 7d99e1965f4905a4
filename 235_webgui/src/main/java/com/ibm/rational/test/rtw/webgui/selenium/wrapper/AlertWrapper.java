/*
 * Implements Selenium's Alert by passing each of its four calls unchanged to the Alert given at
 * construction, and adds no behaviour of its own.
 */
package com.ibm.rational.test.rtw.webgui.selenium.wrapper;

import org.openqa.selenium.Alert;

public class AlertWrapper implements Alert {
    private Alert proxyAlert;
    
    /**
     * There is no null check here, so a null alert fails only on the first forwarded call.
     */
    public AlertWrapper(Alert alert) {
        proxyAlert = alert;
    }

    @Override
    public void sendKeys(String keysToSend) {
        proxyAlert.sendKeys(keysToSend);
    }

    @Override
    public String getText() {
        return proxyAlert.getText();
    }

    @Override
    public void dismiss() {
        proxyAlert.dismiss();
    }

    @Override
    public void accept() {
        proxyAlert.accept();
    }

}
