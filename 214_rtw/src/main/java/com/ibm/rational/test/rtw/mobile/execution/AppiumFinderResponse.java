/*
 * Pairs the JSON text of an Appium finder response with a flag saying whether dynamic finding
 * should be tried for the step. Both values can be replaced through the setters.
 */
package com.ibm.rational.test.rtw.mobile.execution;

/**
 * Bean class for holding data coming in Appium Finder response.
 *
 */
public class AppiumFinderResponse {
	
	private String responseJson;
	private boolean isToTryDynamicFinder;

	public AppiumFinderResponse(String responseJson, boolean isToTryDynamicFinder) {
		super();
		this.responseJson = responseJson;
		this.isToTryDynamicFinder = isToTryDynamicFinder;
	}
	
	public String getResponseJson() {
		return responseJson;
	}
	public void setResponseJson(String responseJson) {
		this.responseJson = responseJson;
	}
	public boolean isToTryDynamicFinder() {
		return isToTryDynamicFinder;
	}
	public void setToTryDynamixFinder(boolean isToTryDynamixFinder) {
		this.isToTryDynamicFinder = isToTryDynamixFinder;
	}	

}
