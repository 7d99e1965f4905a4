package com.ibm.rational.testrt.ui.navigator.actions.refactoring;

import org.eclipse.osgi.util.NLS;

/**
 * The messages of this package's views, handlers and wizards.
 */
public class MSG extends NLS {

	public static String CMPRD_TASK_NAME;
	public static String TCRD_TASK_NAME;
	public static String TSRD_TASK_NAME;

	static {
		NLS.initializeMessages(MSG.class.getName(), MSG.class);
	}

	private MSG() {
	}
}
