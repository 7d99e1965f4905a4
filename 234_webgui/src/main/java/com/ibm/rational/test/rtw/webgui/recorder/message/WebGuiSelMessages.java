/*
 * Message to the WebGuiRecorder recorder that carries a Selenium WebDriver. An optional browser
 * instance id can be attached after construction, and isUsingBrowserInstance reports whether one
 * was set.
 */
package com.ibm.rational.test.rtw.webgui.recorder.message;

import com.ibm.rational.test.lt.recorder.core.message.Message;

import java.util.Collections;

import org.openqa.selenium.WebDriver;

public class WebGuiSelMessages extends Message {

	private static final long serialVersionUID = 5418717526801452992L;
	private WebDriver wDriver;
	private String browserUid;

	public WebGuiSelMessages(WebDriver wDrver) {
		super(Message.Destination.RECORDERS, Collections.singletonList("com.ibm.rational.test.rtw.webgui.recorder.WebGuiRecorder"));
		wDriver = wDrver;
	}

	/**
	 * Call after construction to tie the message to a specific browser instance.
	 */
	public void setUsingBrowserInstance(String webDriverBrowserId) {
		browserUid = webDriverBrowserId;
	}
	
	public String getBrowserInstanceId() {
		return browserUid;
	}

	public boolean isUsingBrowserInstance() {
		// Null and empty strings both count as no browser instance.
		if (browserUid != null && !browserUid.isEmpty()) {
			return true;
		}
		return false;
	}

	public WebDriver getWebDriver() {
		return wDriver;
	}

	public String getPluginId() {
		return "com.ibm.rational.test.rtw.webgui.recorder";
	}

}
