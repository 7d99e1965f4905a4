/*
 * Holds the localized texts of the views package: when the class loads, NLS fills each public
 * static String field from the properties bundle named after this class.
 */
package com.ibm.rational.ttt.common.ui.views;

import org.eclipse.osgi.util.NLS;

/**
 * Messages of com.ibm.rational.ttt.common.ui.views, from the bundle named after this class.
 */
public class Messages extends NLS {

	static {
		// Binding matches bundle keys to field names, so renaming a field requires renaming its
		// key in the bundle too.
		NLS.initializeMessages(Messages.class.getName(), Messages.class);
	}

	public static String COMPARE_ACTION_TITLE;
	public static String INITIAL_MESSAGE;
	public static String MESSAGE_ALGO_CONTENT_TITLE;
	public static String MESSAGE_ALGO_CONTENT_TRUNCATED;
	public static String MESSAGE_STEPS;
	public static String STACK_CONTENTS_PANEL_ACTION_TITLE;
	public static String STACK_CONTENTS_PANEL_ACTION_TOOLTIP;
}
