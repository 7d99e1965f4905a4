/*
 * Keys and defaults shared by the wizards and the preference utilities: preference-store keys,
 * field names inside each platform's JSON object, and the parts of the server address.
 */
package com.ibm.rational.test.rtw.webgui.extensibility.util;

public class ExtensibilityConstants {

	public static final String PREF_EXT_ENABLED		 = "extensibilityEnabled"; //$NON-NLS-1$
	public static boolean PREF_EXT_ENABLED_DEFAULT = false;

	public static final String PREF_EXT_PLATFORMS  = "extensibilityPlatforms"; //$NON-NLS-1$
	public static final String PREF_EXT_PLATFORM_UUID  = "extensibilityActivePlatform"; //$NON-NLS-1$
	
	public static final String PARAM_PLATFORMNAME = "platformName"; //$NON-NLS-1$
 	public static final String PARAM_HOST = "host"; //$NON-NLS-1$
	public static final String PARAM_USER = "user"; //$NON-NLS-1$
	public static final String PARAM_PASSWORD = "password"; //$NON-NLS-1$
	public static final String PARAM_DOMAINLIST = "domainList"; //$NON-NLS-1$
	public static final String PARAM_UUID = "uuid"; //$NON-NLS-1$
	public static final String PARAM_ERROR = "error"; //$NON-NLS-1$

	public static final String SCHEMA = "http"; //$NON-NLS-1$
	/**
	 * Hosts offered in the location combo, the first being the default; entries carry no scheme,
	 * which getURL adds.
	 */
	public static String[] HOSTS = {"platform-host.example/"}; //$NON-NLS-1$
	public static final String PATH = "/frameworkAsset"; //$NON-NLS-1$
}
