package com.ibm.rational.test.rtw.mobile.execution;

/**
 * Plays the steps of a mobile test through Appium.
 */
public class AppiumExecution {

	/** The platform of the application that the current test plays on: APPIUM_ANDROID or APPIUM_IOS. */
	public static String mCurrentPlatform;
}
