/*
 * Holds the localized strings for the mobile app wizard pages. A static initializer has NLS fill
 * each public static String field from the messages bundle, matching each field name to a key.
 */
package com.ibm.rational.test.rtw.webgui.recorder.ui.wizards.mobileapp;

import org.eclipse.osgi.util.NLS;

/**
 * text stuff for mobile app client wizard
 *
 */
public class Messages extends NLS {
	/**
	 * NLS looks up the properties files under this base name.
	 */
	private static final String BUNDLE_NAME = "com.ibm.rational.test.rtw.webgui.recorder.ui.wizards.mobileapp.messages"; //$NON-NLS-1$

	public static String MOBILEAPP_WIZARD_PAGE_TITLE;
	public static String MOBILEAPP_WIZARD_PAGE_DESCRIPTION;
	public static String MOBILEAPP_WIZARD_DEVICESELECTION_TITLE;
	public static String ANDROID_SDK_LOCATION_ERROR;
	public static String APPIUM_SERVER_NOT_RUNNING_ERROR;
	public static String CONFIFURE_SUPPORTED_MOBILEAPPLICATIONS;
	public static String APPLICATION_DEVICE_NOTCOMPATIBLE;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * The private constructor keeps the holder from being instantiated.
	 */
	private Messages() {
	}
}
