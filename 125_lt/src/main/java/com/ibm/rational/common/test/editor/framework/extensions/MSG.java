/*
 * Exposes the framework extensions' user-visible strings as static fields of an Eclipse NLS
 * message class. The static initializer loads the bundle named after this class and gives each
 * public static String field the value of the property key with the same name. Callers read the
 * fields directly, for instance as the labels of the property page and the set-as-regex action.
 */
package com.ibm.rational.common.test.editor.framework.extensions;

import org.eclipse.osgi.util.NLS;

/**
 * Messages of the framework's extensions.
 */
public class MSG extends NLS {

	/**
	 * Each field name is its property key, so renaming a field needs the same rename in the
	 * bundle, or the field gets NLS's missing-message text.
	 */
	public static String ALWAYS_LOG_BUTTON;

	public static String ALWAYS_LOG_BUTTON_TOOLTIP;

	public static String ERROR_UTIL_DEFAULT;

	public static String LOOP_ITERATIONS;

	public static String LOOP_INFINITE;

	public static String DESCRIPTION_LABEL;

	public static String NUMBER_OUT_OF_RANGE;

	public static String GENERAL_TAB;

	public static String ADVANCED_TAB;

	public static String NAME_LABEL;

	public static String REMOVE_CHANGE;

	public static String MOVE_CHANGE;

	public static String ERROR_HANDLING;

	public static String ERROR_EDIT;

	public static String ERROR_CLEAR;

	public static String ERROR_DEFINED_BY;

	public static String ERROR_CONDITION;

	public static String ERROR_ACTION;

	public static String ERROR_UNDEFINED;

	public static String ERROR_CONTINUE;

	public static String ERROR_CONTINUE_LOOP_ITERATION;

	public static String ERROR_EXIT_LOOP;

	public static String ERROR_EXIT_TRANSACTION;

	public static String ERROR_EXIT_USER;

	/**
	 * Text of the action that quotes a selected text literally into a regular expression.
	 */
	public static String SET_AS_REGEX;

	public static String REGEX_ASSIST_TOOLTIP;

	public static String REGEX_ERASE_INPUT;

	public static String REGEX_FIND_OCCURRENCE_TITLE;

	public static String REGEX_FIND_LAST_TITLE;

	public static String REGEX_FIND_RANDOM_TITLE;

	public static String REGEX_FIND_ALL_TITLE;

	public static String REGEX_FULL_MATCH_TITLE;

	public static String TDF_CHANGE_SERVER;

	public static String TDF_SERVER_TITLE;

	public static String TDF_SERVER_MESSAGE;

	public static String TDF_UPDATE_TITLE;

	public static String TDF_UPDATE_MESSAGE;

	public static String TDF_UPDATE_ERROR;

	public static String RTB_LOCATIONS;

	public static String RTB_ADD_EXISTING;

	public static String RTB_REMOVE;

	public static String REQ_SECTION;

	public static String REQ_ENABLED;

	public static String REQ_COL_NAME;

	public static String REQ_COL_OPERAND;

	public static String REQ_COL_VALUE;

	public static String REQ_COL_ERROR;

	public static String REQ_SHOW_SET;

	public static String REQ_SHOW_ALL;

	public static String REQ_APPLY;

	public static String REQ_CLEAR;

	public static String REQ_COPY;

	public static String REQ_YES;

	static {
		// Runs once when the class loads, so every field is assigned before its first read; the
		// bundle name is this class's fully qualified name.
		NLS.initializeMessages(MSG.class.getName(), MSG.class);
	}
}
