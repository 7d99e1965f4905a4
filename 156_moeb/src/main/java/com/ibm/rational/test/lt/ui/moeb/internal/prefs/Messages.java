/*
 * Holds the localized UI strings used by the mobile preference pages and options. The static
 * initializer fills each public static String field from a resource bundle, matching each key to a
 * field of the same name. Callers then read the fields directly, for example
 * Messages.OPTION_Enable_Report.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.prefs;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {

	/**
	 * The bundle name is the class's fully qualified name, so NLS looks for a Messages properties
	 * file in this same package path.
	 */
	private static final String BUNDLE_NAME = Messages.class.getName();

	/**
	 * Each field name must match a key in the bundle exactly. Renaming a field without also
	 * renaming its key leaves that field without its text.
	 */
	public static String BUILD_PAGE_TITLE;
	public static String BUILD_PAGE_MESSAGE;
	public static String BUILD_PAGE_ANDROID_SDK_INSTALL_DIR;
	public static String BUILD_PAGE_BROWSE;
	public static String BUILD_PAGE_BROWSE_ANDROID_SDK_INSTALL_DIR;
	public static String BUILD_PAGE_ANDROID_ADB_CONTROLLER;
	public static String BUILD_PAGE_ANDROID_AC_RUNNING;
	public static String BUILD_PAGE_ANDROID_AC_STARTING;
	public static String BUILD_PAGE_ANDROID_AC_NOT_RUNNING;
	public static String BUILD_PAGE_ANDROID_AC_START;
	public static String BUILD_PAGE_ANDROID_JOB_START;
	public static String BUILD_PAGE_IOS_BUILD_URL_BASE;
	public static String BUILD_PAGE_TEST;
	public static String BUILD_PAGE_ERROR_NOT_EXIST;
	public static String BUILD_PAGE_TEST_TITLE;
	public static String BUILD_PAGE_TEST_SUCCESS;
	public static String BUILD_PAGE_TEST_FAILURE;

	/**
	 * The prefixes group fields by the page or group that uses them. They play no part in the
	 * lookup, which goes by the whole field name.
	 */
	public static String APP_ED_keepOnlylastApp;
	public static String APP_ED_doNotDisplayInstallAppOnDeviceInfoDlg;
	public static String APP_GS_description;
	public static String APP_ED_managedapps_group_title;

	public static String EDIP_description;

	public static String EDIP_group1_title;
	public static String EDIP_listTitle_fg;
	public static String EDIP_listProperty_fg;
	public static String EDIP_availableProperty_fg;
	public static String EDIP_disabledProperty_fg;
	public static String EDIP_error_fg;
	public static String EDIP_error_bg;
	public static String EDIP_warning_bg;
	public static String EDIP_activeFilter_bg;
	public static String EDIP_dropSite_bg;

	public static String EDIP_group2_title;
	public static String EDIP_ambiguousDataSelection_fg;
	public static String EDIP_unambiguousDataSelection_fg;
	public static String EDIP_selectionShadow_bg;

	public static String EDIP_group4_title;
	public static String EDIP_rejectedImageMatching_label;
	public static String EDIP_rejectedImageMatchingText_label;
	public static String EDIP_severalMatchImageMatching_label;
	public static String EDIP_severalMatchImageMatchingText_label;
	public static String EDIP_selectedImageMatching_label;
	public static String EDIP_selectedImageMatchingText_label;
	public static String EDIP_imageMatchingShadow_label;
	public static String EDIP_wholeBackgroundShadow_label;

	/**
	 * The Always, Never and Prompt labels line up with the three test-suite refactoring modes that
	 * UIPrefs tests for.
	 */
	public static String EDIP_testSuiteRefactoring_group;
	public static String EDIP_testSuiteRefactoring_Always_label;
	public static String EDIP_testSuiteRefactoring_Never_label;
	public static String EDIP_testSuiteRefactoring_Prompt_label;

	public static String EDIP_group3_title;
	public static String EDIP_alwaysDisplayRunWizard;
	public static String EDIP_donotShowWorkbenchUrlCopiedDialog;


	/**
	 * These are the labels for the verdict colour settings, whose foreground and background keys
	 * are declared in UIPrefs.
	 */
	public static String EDIP_group5_title;
	public static String EDIP_ghVerdict_label;
	public static String EDIP_ghVerdict_Pass_label;
	public static String EDIP_ghVerdict_Recovery_label;
	public static String EDIP_ghVerdict_Fail_label;
	public static String EDIP_ghVerdict_Error_label;
	public static String EDIP_ghForeground_label;
	public static String EDIP_ghBackground_label;

	public static String OPTION_Enable_Report;
	public static String OPTION_Enable_Screenshot;
	public static String APP_ED_description;

	static {
		// This runs once, on the first access to the class, so every field is filled before any
		// caller can read it.
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}
}
