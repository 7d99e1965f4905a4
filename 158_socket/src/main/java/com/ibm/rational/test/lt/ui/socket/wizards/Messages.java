/*
 * Holds the localized strings used by the organize wizard pages and by the new socket test wizard,
 * as public static fields that Eclipse NLS fills in when the class is first loaded. The static
 * initializer names the resource bundle after the class itself, so NLS reads a properties file
 * with the same package and name as this class. It then assigns each entry to the field whose name
 * matches the key.
 */
package com.ibm.rational.test.lt.ui.socket.wizards;

import org.eclipse.osgi.util.NLS;

/**
 * Package-private, so only classes in this wizards package can read these fields; pages that need
 * strings from other packages name those packages' Messages classes in full.
 */
class Messages extends NLS {
	/**
	 * Each field name must match a key in the properties file exactly, because NLS binds values by
	 * field name and not by position.
	 */
	public static String ORGANIZE_WIZARD_WINDOW_TITLE;
	
	// parts of the action kind page
	public static String ORGANIZE_ACTION_KIND_TITLE;
	public static String ORGANIZE_ACTION_KIND_DESCRIPTION;
	public static String ORGANIZE_ACTION_KIND_CHANGE_SETTINGS_LABEL;
	public static String ORGANIZE_ACTION_KIND_CHANGE_SETTINGS_SEND_AND_RECEIVE;
	public static String ORGANIZE_ACTION_KIND_CHANGE_SETTINGS_CONNECTIONS;
	public static String ORGANIZE_ACTION_KIND_MERGE_LABEL;
	public static String ORGANIZE_ACTION_KIND_MERGE_SELECTED;
	public static String ORGANIZE_ACTION_KIND_MERGE_SELECTED_SENDS_AND_ONE_FINAL_RECEIVE;
	public static String ORGANIZE_ACTION_KIND_STRATEGY_LABEL;
	public static String ORGANIZE_ACTION_KIND_APPLY_STRATEGY;
	
	// parts of the change send settings page
	public static String ORGANIZE_SEND_SETTINGS_CHANGE_TITLE;
	public static String ORGANIZE_SEND_SETTINGS_MERGE_TITLE;
	public static String ORGANIZE_SEND_SETTINGS_CHANGE_DESCRIPTION;
	public static String ORGANIZE_SEND_SETTINGS_MERGE_DESCRIPTION;
	public static String ORGANIZE_SEND_SETTINGS_CUSTOM_GROUP;
	public static String ORGANIZE_SEND_SETTINGS_LEAVE_UNCHANGED;
	public static String ORGANIZE_SEND_SETTINGS_FROM_FIRST_ACTION;
	
	// parts of the change receive settings page
	public static String ORGANIZE_RECEIVE_SETTINGS_CHANGE_TITLE;
	public static String ORGANIZE_RECEIVE_SETTINGS_MERGE_TITLE;
	public static String ORGANIZE_RECEIVE_SETTINGS_CHANGE_DESCRIPTION;
	public static String ORGANIZE_RECEIVE_SETTINGS_MERGE_DESCRIPTION;
	public static String ORGANIZE_RECEIVE_SETTINGS_ONE_FINAL_DESCRIPTION;
	public static String ORGANIZE_RECEIVE_SETTINGS_GLOBALLY_CHANGE;
	public static String ORGANIZE_RECEIVE_SETTINGS_FROM_FIRST_ACTION;
	public static String ORGANIZE_RECEIVE_SETTINGS_RESPONSE_TIMEOUT_GROUP;
	public static String ORGANIZE_RECEIVE_SETTINGS_END_POLICY_GROUP;
	public static String ORGANIZE_RECEIVE_SETTINGS_END_TIMEOUT_GROUP;

	// parts of the connections page
	public static String ORGANIZE_CONNECTIONS_TITLE;
	public static String ORGANIZE_CONNECTIONS_DESCRIPTION_CHANGE_SETTINGS;
	public static String ORGANIZE_CONNECTIONS_DESCRIPTION_STRATEGY;
	public static String ORGANIZE_CONNECTIONS_LIST_LABEL;
	public static String ORGANIZE_CONNECTIONS_SELECT_ALL;
	public static String ORGANIZE_CONNECTIONS_UNSELECT_ALL;
	
	// parts of the select strategy page
	public static String ORGANIZE_SELECT_STRATEGY_TITLE;
	public static String ORGANIZE_SELECT_STRATEGY_DESCRIPTION;
	
	// parts of the define strategy page
	public static String ORGANIZE_DEFINE_STRATEGY_TITLE;

	// the new socket test wizard
	public static String PAGE_TITLE;
	public static String DESCRIPTION;
	public static String ERROR_OPEN_EDITOR_TITLE;
	public static String ERROR_OPEN_EDITOR;

	// ---

	static {
		// initialize resource bundle
		String bundleName = Messages.class.getName();
		// NLS.initializeMessages runs in the static initializer, so every field is set before any
		// of them is first read.
		NLS.initializeMessages(bundleName, Messages.class);
	}
}
