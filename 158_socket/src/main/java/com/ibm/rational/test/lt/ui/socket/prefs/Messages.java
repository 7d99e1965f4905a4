/*
 * Holds the localized strings for the socket preference pages as public static fields, filled once
 * when the class loads. The static initializer calls NLS.initializeMessages, which assigns each
 * field the value of the bundle key with the same name, so a field and its key must be renamed
 * together. The strings cover the general editor page, the ignored-hosts tab with its add and
 * remove dialogs, the strategies tab with its create, delete, rename, description and settings
 * dialogs, and the receive-option messages.
 */
package com.ibm.rational.test.lt.ui.socket.prefs;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	/**
	 * The bundle base name is the fully qualified class name, so the properties file is looked up
	 * beside this class under the same name.
	 */
	private static final String BUNDLE_NAME = Messages.class.getName();
	/**
	 * Labels for the general and editor display settings, including node naming and preferred
	 * encoding.
	 */
	public static String PREFS_GENERAL;
	public static String PREFS_TOOLTIP;
	public static String PREFS_EDITOR_DISPLAY_FULL_NODE_NAMES;
	public static String PREFS_EDITOR_PREFERRED_ENCODING;
	
	/**
	 * Texts for the ignored-hosts tab: add dialogs for applications and hosts, validation of empty
	 * or invalid entries, and single or remove-all confirmations.
	 */
	public static String PREFS_TEST_GEN_IGNORED_HOSTS_TAB;
	public static String PREFS_TEST_GEN_IGNORED_HOSTS_TAB_TOOLTIP;
	public static String PREFS_TEST_GEN_IGNORED_HOSTS_HELP;
	public static String PREFS_TEST_GEN_APPLICATION_ADD;
	public static String PREFS_TEST_GEN_HOST_ADD;
	public static String PREFS_TEST_GEN_APPLICATION_ADD_TITLE;
	public static String PREFS_TEST_GEN_APPLICATION_ADD_DIALOG;
	public static String PREFS_TEST_GEN_HOST_ADD_TITLE;
	public static String PREFS_TEST_GEN_HOST_ADD_DIALOG;
	public static String PREFS_TEST_GEN_ADD_EMPTY;
	public static String PREFS_TEST_GEN_ADD_INVALID;
	public static String PREFS_TEST_GEN_APP_OR_HOST_REMOVE;
	public static String PREFS_TEST_GEN_REMOVE_CONFIRM_TITLE;
	public static String PREFS_TEST_GEN_REMOVE_CONFIRM_DIALOG;
	public static String PREFS_TEST_GEN_REMOVE_ALL_CONFIRM_TITLE;
	public static String PREFS_TEST_GEN_REMOVE_ALL_CONFIRM_DIALOG;
	public static String PREFS_TEST_GEN_REMOVE_CONFIRM;
	public static String PREFS_TEST_GEN_REMOVE_CANCEL;
	
	/**
	 * Texts for the strategies tab and its management dialogs, including the built-in default
	 * strategy's name and description.
	 */
	public static String PREFS_TEST_GEN_STRATEGIES_TAB;
	public static String PREFS_STRATEGY_DESCRIPTION;
	public static String PREFS_STRATEGY_NAME_DEFAULT;
	public static String PREFS_STRATEGY_DESCRIPTION_DEFAULT;
	public static String PREFS_STRATEGY_NAME_END_USER;
	public static String PREFS_STRATEGY_DESCRIPTION_HEADER;
	public static String PREFS_STRATEGY_NEW;
	public static String PREFS_STRATEGY_DELETE;
	public static String PREFS_STRATEGY_RENAME;
	public static String PREFS_STRATEGY_CHANGE_DESCRIPTION;
	public static String PREFS_STRATEGY_SETTINGS;
	public static String PREFS_STRATEGY_ERROR_NONE_SELECTED;
	public static String PREFS_STRATEGY_NEW_TITLE;
	public static String PREFS_STRATEGY_NEW_MESSAGE;
	public static String PREFS_STRATEGY_NEW_ERROR_ALREADY_EXISTING;
	public static String PREFS_STRATEGY_DELETE_TITLE;
	public static String PREFS_STRATEGY_DELETE_MESSAGE;
	public static String PREFS_STRATEGY_DELETE_ALL_TITLE;
	public static String PREFS_STRATEGY_DELETE_ALL_MESSAGE;
	public static String PREFS_STRATEGY_RENAME_TITLE;
	public static String PREFS_STRATEGY_RENAME_MESSAGE;
	public static String PREFS_STRATEGY_EDIT_DESCRIPTION_TITLE;
	public static String PREFS_STRATEGY_EDIT_DESCRIPTION_MESSAGE;
	/**
	 * Labels for the strategy settings editor, grouped into send options and receive merge and
	 * end-policy options.
	 */
	public static String PREFS_STRATEGY_EDIT_SETTINGS_DESCRIPTION;
	public static String PREFS_STRATEGY_EDIT_SETTINGS_USER_DEFINED_DESCRIPTION;
	public static String PREFS_STRATEGY_EDIT_SETTINGS_SEND_GROUP;
	public static String PREFS_STRATEGY_EDIT_SETTINGS_SEND_DISABLE_CUSTOM_CODE;
	public static String PREFS_STRATEGY_EDIT_SETTINGS_SEND_MERGE;
	public static String PREFS_STRATEGY_EDIT_SETTINGS_RECEIVE_GROUP;
	public static String PREFS_STRATEGY_EDIT_SETTINGS_RECEIVE_DO_NOT_MERGE;
	public static String PREFS_STRATEGY_EDIT_SETTINGS_RECEIVE_MERGE;
	public static String PREFS_STRATEGY_EDIT_SETTINGS_RECEIVE_ONE_FINAL;
	public static String PREFS_STRATEGY_EDIT_SETTINGS_RECEIVE_END_POLICY;
	public static String PREFS_STRATEGY_EDIT_SETTINGS_RESTORE_DEFAULT;
	
	/**
	 * Texts for the receive options: the proposed string matching and errors when not merging
	 * conflicts with inactivity or end-of-stream detection.
	 */
	public static String RECEIVE_OPTIONS_PROPOSED_STRING_MATCHING;
	public static String RECEIVE_OPTIONS_ERROR_NOT_MERGING_TO_INACTIVITY_DETECTION;
	public static String RECEIVE_OPTIONS_ERROR_NOT_MERGING_TO_END_OF_STREAM;
	
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}
}
