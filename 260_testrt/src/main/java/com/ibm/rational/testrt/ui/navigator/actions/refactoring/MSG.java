/*
 * Loads the message strings of this package's refactoring processors, changes, wizard pages and
 * errors. The static block fills each public static field from the resource bundle named after
 * this class, matching keys to field names, before any field is read. The private constructor
 * keeps the class from being instantiated.
 */
package com.ibm.rational.testrt.ui.navigator.actions.refactoring;

import org.eclipse.osgi.util.NLS;

/**
 * The messages of this package's views, handlers and wizards.
 */
public class MSG extends NLS {

	public static String CMPRD_TASK_NAME;
	public static String TCRD_TASK_NAME;
	public static String TSRD_TASK_NAME;
	public static String RENAME_PROCESSOR_NAME;
	public static String MOVE_PROCESSOR_NAME;
	public static String DELETE_PROCESSOR_NAME;
	public static String RENAME_CHANGE_NAME;
	public static String MOVE_CHANGE_NAME;
	public static String DELETE_CHANGE_NAME;
	public static String RENAME_PAGE_TITLE;
	public static String RENAME_NEW_NAME_LABEL;
	public static String MOVE_PAGE_TITLE;
	public static String MOVE_DESTINATION_LABEL;
	public static String DELETE_PAGE_TITLE;
	public static String DELETE_CONFIRM_MSG;
	public static String ERR_NOT_FOUND;
	public static String ERR_EXISTS;
	public static String ERR_NO_DESTINATION;

	static {
		NLS.initializeMessages(MSG.class.getName(), MSG.class);
	}

	private MSG() {
	}
}
