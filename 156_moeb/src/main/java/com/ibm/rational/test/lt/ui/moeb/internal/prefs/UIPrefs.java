/*
 * Gives static access to this plugin's preference store, with typed getters and setters, colour
 * and font helpers, and the key strings used across the mobile UI. Each accessor fetches the store
 * again on every call, so it needs the plugin to be started. UIPrefsInitializer registers defaults
 * for many of these keys. The three Is...TestSuiteRefactoring methods read one string key holding
 * a single-letter mode.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.prefs;

import com.ibm.rational.test.lt.ui.moeb.MobileWebUiPlugin;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.RGB;

public class UIPrefs {

	
	/**
	 * MobileWebUiPlugin.getDefault() must already return the started plugin, or every accessor
	 * below fails.
	 */
	public static IPreferenceStore getStore() {
		return MobileWebUiPlugin.getDefault().getPreferenceStore();
	}
	
	public static String GetString( String id ) {
		// JFace stores return a built-in default ("", 0, false) when a key has neither a user
		// value nor a registered default.
		return getStore().getString(id);
	}
	
	public static int GetInt( String id ) {
		return getStore().getInt(id);
	}
	
	public static long getLong( String id ) {
		return getStore().getLong(id);
	}
	
	public static boolean GetBoolean( String id ) {
		return getStore().getBoolean(id);
	}
	
	public static float GetFloat( String id ) {
		return getStore().getFloat(id);
	}

	public static void SetBoolean( String id, boolean value ) {
		getStore().setValue(id, value);
	}
	
	public static void SetString( String id, String value ) {
		getStore().setValue(id,value);
	}
	
	public static RGB getRGB( String id ) {
		// PreferenceConverter parses the stored "r,g,b" string. An unknown key gives the
		// converter's default colour.
		return PreferenceConverter.getColor(getStore(), id);
	}
	
	public static Color getColor( String id, Device device ) {
		// A new Color is built on each call, so the caller owns it.
		return new Color( device, getRGB( id ) );
	}
	
	public static Font getFont( String id, Device device ) {
		// The stored string may hold several FontData entries, and all of them go into one new
		// Font owned by the caller.
		FontData[] fd = PreferenceConverter.getFontDataArray(getStore(), id);
		return new Font( device, fd );
	}
	



	/**
	 * Each constant's value is the key stored on disk. Changing a key string loses any user value
	 * saved under the old one, even when the constant's name stays the same.
	 */
	public static final String FG_PROPERTY_VALUE 			= "devicePropertyValueForegroundColor";
	public static final String FG_DISABLED_LABEL 			= "disabledLabelForegroundColor";
	public static final String FG_LIST_TITLE 		= "bigNameForegroundColor";
	public static final String FG_LIST_PROPERTY 		= "propertyInListForegroundColor";
	
	
	/**
	 * The key strings do not always follow the constant names, so look up the string itself when
	 * you search for stored values.
	 */
	public static final String BG_ACTIVE_FILTER 		= "warnFieldBgColor";
	public static final String FG_ERROR					= "errorForegroundColor";
	public static final String BG_ERROR					= "errorBackgroundColor";
	public static final String BG_WARNING				= "warningBackgroundColor";

	public static final String BG_DROP_SITE 			= "dropSiteBackgroundColor";

	public static final String FG_MOBILE_DATA_SINGLE_SELECTION = "mobileDataSingleSelectionFgColor";
	public static final String FG_MOBILE_DATA_MULTI_SELECTION 	= "mobileDataMultiSelectionFgColor";
	public static final String BG_MOBILE_DATA_MASK_SELECTION 	= "mobileDataMaskSelectionFgColor";

	public static final String FG_IMAGE_MATCHING__REJECTED 				= "imgMatchingRejectedFgColor";
	public static final String FG_IMAGE_MATCHING__SEVERAL_MATCHES 		= "imgMatchingMatchedFgColor";
	public static final String FG_IMAGE_MATCHING__SELECTED 				= "imgMatchingSelectedFgColor";
	public static final String FG_IMAGE_MATCHING__REJECTED_TEXT 		= "imgMatchingRejectedTextColor";
	public static final String FG_IMAGE_MATCHING__SEVERAL_MATCHES_TEXT 	= "imgMatchingMatchedTextColor";
	public static final String FG_IMAGE_MATCHING__SELECTED_TEXT 		= "imgMatchingSelectedTextColor";

	public static final String GH_TEST_STEP_PASS_FOREGROUND		 			= "ghTestStepPassForegroundColor";
	public static final String GH_TEST_STEP_RECOVERY_FOREGROUND	 			= "ghTestStepRecoveryForegroundColor";
	public static final String GH_TEST_STEP_FAIL_FOREGROUND		 			= "ghTestStepFailForegroundColor";
	public static final String GH_TEST_STEP_ERROR_FOREGROUND	 			= "ghTestStepErrorForegroundColor";
	
	public static final String GH_TEST_STEP_PASS_BACKGROUND		 			= "ghTestStepPassBackgroundColor";
	public static final String GH_TEST_STEP_RECOVERY_BACKGROUND	 			= "ghTestStepRecoveryBackgroundColor";
	public static final String GH_TEST_STEP_FAIL_BACKGROUND		 			= "ghTestStepFailBackgroundColor";
	public static final String GH_TEST_STEP_ERROR_BACKGROUND	 			= "ghTestStepErrorBackgroundColor";


	
	/**
	 * The boolean and string flags from here down are set through the preference pages or
	 * remembered from dialogs.
	 */
	public static final String ALWAYS_DISPLAY_RUN_WIZARD				= "alwaysDisplayRunWizard";
	public static final String DONOT_SHOW_WORKBENCH_URL_COPIED_DIALOG	= "donotShowWorkbenchUrlCopiedDlg";
	public static final String DONOT_SHOW_INSTALL_APP_ON_DEVICE_INFO_DLG	= "donotShowInstallAppOnDeviceInfoDlg";
	/**
	 * Holds "A", "N" or "P", read by the three Is...TestSuiteRefactoring methods below.
	 * UIPrefsInitializer sets its default to "P".
	 */
	public static final String TESTSUITE_REFACTORING_WHEN_IMPORT_APP	= "testSuiteRefactoringWhenImportApp";
	public static final String KEEP_ONLY_LAST_APP_FOR_ONE_VERSION		= "keepOnlyLastAppForOneVersion";
	public static final String AUTO_LINK_TEST_SUITES					= "autoLinkTestSuites";
	public static final String SIGN_ANDROID_APP_WITH_USER_CERTIFICATE	= "signAndroidAppWithUserCertificate";
	public static final String SIGN_ANDROID_APP_LAST_KEYSTORE_PATH		= "signAndroidAppLastKeystorePath";
	public static final String SIGN_ANDROID_APP_LAST_KEYSTORE_ALIAS		= "signAndroidAppLastKeystoreAlias";
	
	

	/**
	 * Keys with an "@" suffix tie the value to one wizard. For example,
	 * "compatibleDevicesOnly@RunWizard" is the run wizard's device filter.
	 */
	public static final String RUN_WIZARD_FILTER_COMPATIBLE_DEVICE = "compatibleDevicesOnly@RunWizard";
	public static final String DEVICE_EDITOR_SELECTION = "deviceEditorSelection";
	public static final String DEVICE_EDITOR_SASH_WEIGHT = "deviceEditorSashWeight";
	public static final String ADD_DEVICE_SELECTED_URL = "addDeviceSelectedUrl";

	public static final String APPLICATION_EDITOR_SELECTION = "appsEditorSelection";
	public static final String APPLICATION_EDITOR_SASH_WEIGHT = "appsEditorSashWeight";

	public static final String SPLIT_MW_ACTION_IS_CREATE_CONTAINER = "createContainer@splitMoebWizard";
	public static final String SPLIT_MW_ACTION_CONTAINER_CLASS = "container@splitMoebWizard";
	public static final String SPLIT_MW_ACTION_IS_CONTAINER_FOR_ALL = "containerForAll@splitMoebWizard";
	
	public static final String MOBILE_DATA_SASH_WEIGHT = "mobileDataViewSashWeight";
	public static final String MOBILE_DATA_FIT = "mobileDataViewFitCanvas";
	public static final String MOBILE_DATA_FLAT = "mobileDataViewFlat";
	public static final String MOBILE_VIEW_MODE_AS_ELEMENTS = "mobileViewModeAsSnapshot";
	public static final String MOBILE_SHOW_VISIBLE = "mobileShowVisibleOnly";	

	
	public static final String IMAGE_MATCHING__IMAGE_SHADOW = "imgMatchingImageShadow";
	public static final String IMAGE_MATCHING__BACKGROUND_SHADOW = "imgMatchingBgShadow";

	public static final String GUIDED_HEALING_DATA_FIT = "guidedHealingFitCanvas";
	
	
	/**
	 * Only the exact string "A" gives true. If defaults were never registered, the value reads as
	 * "", and then this method and the other two all return false.
	 */
	public static boolean IsAlwaysTestSuiteRefactoringWhenImportApp() {
		if ("A".equals(GetString(TESTSUITE_REFACTORING_WHEN_IMPORT_APP))) {
			return true;
		}
		return false;
	}
	
	/**
	 * Like the Always check, but for "N". The three checks exclude each other because each
	 * compares the same stored value against a different letter.
	 */
	public static boolean IsNeverTestSuiteRefactoringWhenImportApp() {
		if ("N".equals(GetString(TESTSUITE_REFACTORING_WHEN_IMPORT_APP))) {
			return true;
		}
		return false;
	}
	
	/**
	 * For "P". With the registered default and no user change, this is the only one of the three
	 * that returns true.
	 */
	public static boolean IsPromptTestSuiteRefactoringWhenImportApp() {
		if ("P".equals(GetString(TESTSUITE_REFACTORING_WHEN_IMPORT_APP))) {
			return true;
		}
		return false;
	}


}
