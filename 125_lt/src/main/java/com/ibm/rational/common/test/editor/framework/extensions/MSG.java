package com.ibm.rational.common.test.editor.framework.extensions;

import org.eclipse.osgi.util.NLS;

/**
 * Messages of the framework's extensions.
 */
public class MSG extends NLS {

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

	public static String TDF_CHANGE_SERVER;

	public static String TDF_SERVER_TITLE;

	public static String TDF_SERVER_MESSAGE;

	static {
		NLS.initializeMessages(MSG.class.getName(), MSG.class);
	}
}
