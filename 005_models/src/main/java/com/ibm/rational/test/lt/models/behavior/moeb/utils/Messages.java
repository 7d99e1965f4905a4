/*
 * Loads the localized texts of the mobile and web UI model into the public static String fields of
 * Messages when the class is first used. NLS reads the bundle named by BUNDLE_NAME and sets each
 * field whose name matches a key, so callers read the texts as plain static fields.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.utils;

import org.eclipse.osgi.util.NLS;

/** The texts of the mobile and web UI model, from messages.properties. */
public class Messages extends NLS {
	/**
	 * Base name of the properties bundle, with dots as package separators; NLS looks up
	 * messages.properties and its locale variants under it.
	 */
	private static final String BUNDLE_NAME = "com.ibm.rational.test.lt.models.behavior.moeb.utils.messages"; //$NON-NLS-1$

	/**
	 * Each field's name must equal its key in the bundle, so renaming one without the other leaves
	 * the field unset by the bundle. The fields stay non-final because NLS assigns them by
	 * reflection.
	 */
	public static String APPLICATION_ALREADY_IMPORTED;
	public static String APPLICATION_IMPORT_FAILED;
	public static String APPLICATION_NOT_ORIGINAL;
	public static String APPLICATION_NOT_ORIGINAL_BUT_PLAYBACK_READY;
	public static String APPLICATION_NOT_ORIGINAL_BUT_RECORDING_READY;
	public static String APPLICATION_OLD_DESIGN;
	public static String APPLICATION_REQUIRES_REBUILD_ANDROID;
	public static String APPLICATION_REQUIRES_REBUILD_IOS;
	public static String APPLICATION_STUB;
	public static String AndroidSdkIsNotSetup;
	public static String BUILDING_FROM_ORIGINAL;
	public static String BUILD_CANCELLED;
	public static String BUILD_CANCELLED_BY_REMOVE_APP_OPERATION;
	public static String BUILD_CANNOT_BE_STARTED_TWICE;
	public static String BUILD_JOB_NAME;
	public static String BUILD_PAGE_ANDROID_OLDER_RELEASE;
	public static String BUILD_PAGE_ANDROID_SDK_INSTALL_DIR;
	public static String BUILD_PAGE_ANDROID_WRONG_LOCATION;
	public static String BUILD_PAGE_ANDROID_WRONG_LOCATION_SIMPLE;
	public static String BUILD_PAGE_IOS_BUILD_URL_BASE;
	public static String BUILD_SUCCESS;
	public static String DOWNLOAD_TASK;
	public static String DUP_DATASOURCE_MSG;
	public static String ERROR_NO_BUILDER_SETUP_FOR_FILE;
	public static String ERROR_NO_BUILDER_SETUP_FOR_FILE_AND_MIMETYPE;
	public static String FAILED_TO_CONNECT_4_WL;
	public static String JS_CUSTOM_CODE;
	public static String LAUNCH_APPLICATION;
	public static String NOT_ENOUGH_DISK_SPACE;
	public static String NoValidJDKSet;
	public static String OUT_OF_MEMORY;
	public static String REMOTE_RESOURCE_NOT_FOUND;
	public static String REMOVE_BUILD_DIR;
	public static String SWITCH_TO_APPLICATION;
	public static String TEST_STEP;
	public static String THINK;
	public static String UNEXISTING_BUILD;
	public static String UNKNOWN_APPLICATION;
	public static String USE_DEDICATED_CLIENT_APPLICATION;
	public static String WARNING_REQUIRE_PRIVATE_KEY_SIGNING;
	public static String WRONG_BUILD_CONFIGURATION;
	public static String WRONG_WL_IDENTITY;
	public static String ADVICE_ANDROID_PLATFORM_VERSION;
	public static String ADVICE_ANDROID_BUILD_TOOLS_VERSION;
	public static String ADVICE_ANDROID_BUILD_TOOLS_MULTIDEX;

	static {
		// Runs once at class load, so every field holds its text before any code can read it.
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * No instances are made: all state lives in the static fields.
	 */
	private Messages() {
	}
}
