/*
 * Binds each public static String field to the entry of the same name in the properties bundle
 * whose base name is this class's name, once, in the static initializer.
 */
package com.ibm.rational.test.lt.tn3270.ui.action;

import org.eclipse.osgi.util.NLS;

class Messages extends NLS {
	
	static {
		String _this_class=Messages.class.getName();
		NLS.initializeMessages(_this_class, Messages.class);
	}
	
	public static String REMOVE_CORRELATION_HARVESTER_TITLE;
	public static String REMOVE_CORRELATION_HARVESTER_PROMPT;
	public static String ERROR_OPEN_EDITOR_TITLE;
	public static String ERROR_OPEN_EDITOR;
}
