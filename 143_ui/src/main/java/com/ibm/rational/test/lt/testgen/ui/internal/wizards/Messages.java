/*
 * Holds the translatable strings for the test-generation wizard pages as public static fields. The
 * static block asks NLS to fill each field from the messages bundle in this package, matching
 * property keys to field names. The fields are therefore populated once, when the class loads,
 * before any wizard code reads them.
 */
package com.ibm.rational.test.lt.testgen.ui.internal.wizards;

import org.eclipse.osgi.util.NLS;

/**
 * Suppresses non-externalized string warnings for the bundle name literal below.
 */
@SuppressWarnings("nls")
public class Messages extends NLS {

	/**
	 * Base name of the properties bundle; the matching file sits beside this class in the same
	 * package.
	 */
	private static final String BUNDLE_NAME = "com.ibm.rational.test.lt.testgen.ui.internal.wizards.messages";

	/**
	 * Strings whose names start with RECPASS_PAGE, grouped by the prefix they share.
	 */
	public static String RECPASS_PAGE_TITLE;
	public static String RECPASS_PAGE_DESC;
	public static String RECPASS_PAGE_PROMPT;
	public static String RECPASS_PAGE_NO_PASS;
	public static String RECPASS_PAGE_INCORRECT;
	public static String MULTIPLE_IGNORED_SP;
	public static String MULTIPLE_LAST_TEST_NAME;

	/**
	 * MULTIPLE_PAGE strings; each field name must exactly match a key in the properties file to
	 * receive a value.
	 */
	public static String MULTIPLE_PAGE_BROWSE;
	public static String MULTIPLE_PAGE_DESCR;
	public static String MULTIPLE_PAGE_DUPLICATED_NAME;
	public static String MULTIPLE_PAGE_END;
	public static String MULTIPLE_PAGE_FILE_EXISTS;
	public static String MULTIPLE_PAGE_FILES_EXIST;
	public static String MULTIPLE_PAGE_FROM;
	public static String MULTIPLE_PAGE_IGNORED;
	public static String MULTIPLE_PAGE_INVALID_FOLDER;
	public static String MULTIPLE_PAGE_LOCATION;
	public static String MULTIPLE_PAGE_MERGE;
	public static String MULTIPLE_PAGE_MISSING_FOLDER;
	public static String MULTIPLE_PAGE_MISSING_NAME;
	public static String MULTIPLE_PAGE_NAME;
	public static String MULTIPLE_PAGE_NO_TEST_SELECTED;
	public static String MULTIPLE_PAGE_NOT_A_CONTAINER;
	public static String MULTIPLE_PAGE_OPTIONAL;
	public static String MULTIPLE_PAGE_RESET;
	public static String MULTIPLE_PAGE_SELECT_ALL;
	public static String MULTIPLE_PAGE_SELECT_FOLDER_PROMPT;
	public static String MULTIPLE_PAGE_TABLE;
	public static String MULTIPLE_PAGE_TEST_PREFIX;
	public static String MULTIPLE_PAGE_TITLE;
	public static String MULTIPLE_PAGE_TO;
	public static String MULTIPLE_PAGE_UNSELECT_ALL;
	public static String MULTIPLE_PAGE_GENERATE_COMPOUNDTEST;
	public static String MULTIPLE_PAGE_MISSING_COMPOUNDTEST_NAME;
	public static String MULTIPLE_PAGE_DUPLICATED_COMPOUNDTEST_NAME;

	/**
	 * RECSESSION_PAGE strings.
	 */
	public static String RECSESSION_PAGE_ADVANCED_RECORDING;
	public static String RECSESSION_PAGE_DESCR;
	public static String RECSESSION_PAGE_ENC_LEVEL;
	public static String RECSESSION_PAGE_EXISTING;
	public static String RECSESSION_PAGE_INVALID;
	public static String RECSESSION_PAGE_MISSING_RECSESSION;
	public static String RECSESSION_PAGE_NEW;
	public static String RECSESSION_PAGE_NO_CONTENT;
	public static String RECSESSION_PAGE_RECORDING_SESSION;
	public static String RECSESSION_PAGE_STILL_ACTIVE;
	public static String RECSESSION_PAGE_TEST_NATURE;
	public static String RECSESSION_PAGE_TITLE;

	/**
	 * TG_SELECT_PAGE strings.
	 */
	public static String TG_SELECT_PAGE_AVAILABLES;
	public static String TG_SELECT_PAGE_DESCR;
	public static String TG_SELECT_PAGE_TITLE;

	/**
	 * TG_SELECTOR strings.
	 */
	public static String TG_SELECTOR_DESCR;
	public static String TG_SELECTOR_MISSING_EXTENSION;
	public static String TG_SELECTOR_NO_INSTALLED;
	public static String TG_SELECTOR_ZERO_EXTENSION;

	/**
	 * TG_WIZ strings.
	 */
	public static String TG_WIZ_CHILD_WIZ_BLK;
	public static String TG_WIZ_INITIALIZE_PROBLEM;
	public static String TG_WIZ_MISSING_COMPONENTS;
	public static String TG_WIZ_TITLE;
	public static String TG_WIZ_TITLE_SPECIFIC;

	/**
	 * TST_FROM_REC_WIZ strings.
	 */
	public static String TST_FROM_REC_WIZ_TITLE;
	public static String TST_FROM_REC_WIZ_TITLE_SPECIFIC;

	public static String TST_LOC_DESCR;
	public static String TST_LOC_NAME;
	public static String TST_LOC_TITLE;

	/**
	 * Used by CustomDCSelector: CUSTOM_DC_LABEL is the check box text, and CUSTOM_DC_CONF_PREFS is
	 * wrapped in an anchor tag as the link text.
	 */
	public static String CUSTOM_DC_CONF_PREFS;
	public static String CUSTOM_DC_LABEL;

	/**
	 * SAV_TGCONF_WIZ strings.
	 */
	public static String SAV_TGCONF_WIZ_DESC;
	public static String SAV_TGCONF_WIZ_ERROR;
	public static String SAV_TGCONF_WIZ_FILE;
	public static String SAV_TGCONF_WIZ_TITLE;

	public static String TG_ILLEGAL_COMBO;


	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Private constructor, since the class serves only as a holder of static fields and is never
	 * instantiated.
	 */
	private Messages() {
	}

}
