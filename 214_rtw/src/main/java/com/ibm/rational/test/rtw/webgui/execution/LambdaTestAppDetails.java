package com.ibm.rational.test.rtw.webgui.execution;

/** An application uploaded to the LambdaTest device cloud, as its list of applications gives it. */
public class LambdaTestAppDetails {

	private final String appName;
	private final String appUrl;

	public LambdaTestAppDetails(String appId, String appName, String appType, String appUrl) {
		this.appName = appName;
		this.appUrl = appUrl;
	}

	public String getAppName() {
		return appName;
	}

	/** The "lt://" address that a session's capabilities name the application by. */
	public String getAppUrl() {
		return appUrl;
	}
}
