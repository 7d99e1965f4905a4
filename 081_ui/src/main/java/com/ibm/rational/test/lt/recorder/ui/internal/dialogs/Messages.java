/*
 * Holds the localized strings used by the recorder dialogs. The static initializer has NLS fill
 * each public static String field from the message bundle named by BUNDLE_NAME, matching each key
 * by field name, so every field name must match a key in that bundle.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.dialogs;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.ibm.rational.test.lt.recorder.ui.internal.dialogs.messages"; //$NON-NLS-1$
	public static String PFILT_DLG_PRESET_GROUP;
	public static String PFILT_DLG_TITLE;
	public static String PFILT_DLG_DESC;
	public static String FILTER_TBL_LABEL;
	public static String FILTER_LST_COMBO_NONE;
	public static String FILTER_LST_COMBO_NEW;
	public static String FILTER_LST_MENU_NONE;
	public static String FILTER_LST_MENU_NEW;
	public static String FILTER_LST_MENU_EDIT;
	public static String FILTER_LST_MODIFIED;
	public static String PRST_SEL_SAVE_TITLE;
	public static String PRST_SEL_FILTER_NAME;
	public static String PRST_SEL_SAVE;
	public static String PRST_SEL_REMOVE;
	public static String PRST_SEL_REVERT_QUESTION;
	public static String PRST_SEL_SAVE_QUESTION;
	public static String PRST_SEL_UNSAVED_TITLE;
	public static String PRST_SEL_EMPTY_NAME;
	public static String CHG_ENC_TITLE;
	public static String CHG_ENC_DESC;
	public static String CHG_ENC_WIN_TITLE;
	public static String CHG_ENC_UPG_WARN;
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * A private constructor prevents instances; callers only read the static fields.
	 */
	private Messages() {
	}
}
