package com.ibm.rational.test.rtw.webgui.execution;

/** An application uploaded to the BrowserStack device cloud, as its list of applications gives it. */
public class BrowserStackAppDetails {

	private final String appName;
	private final String appUrl;

	public BrowserStackAppDetails(String appName, String appUrl, String customId, String appId, String shareableId) {
		this.appName = appName;
		this.appUrl = appUrl;
	}

	public String getAppName() {
		return appName;
	}

	/** The "bs://" address that a session's capabilities name the application by. */
	public String getAppUrl() {
		return appUrl;
	}
}
