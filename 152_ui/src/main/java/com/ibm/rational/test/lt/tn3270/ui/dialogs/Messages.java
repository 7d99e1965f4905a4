/*
 * Loads the localized strings for the screen description dialog; the static block has NLS fill
 * each public static String field from the Messages bundle, matching keys to field names.
 */
package com.ibm.rational.test.lt.tn3270.ui.dialogs;

import org.eclipse.osgi.util.NLS;

class Messages extends NLS {
	/**
	 * Base name of the properties bundle; each public field below needs a key of the same name in
	 * it.
	 */
	private static final String BUNDLE_NAME = "com.ibm.rational.test.lt.tn3270.ui.dialogs.Messages"; //$NON-NLS-1$

	public static String MODIFY_DESCRIPTION_TITLE;
	public static String MODIFY_DESCRIPTION_LABEL;
	public static String MODIFY_DESCRIPTION_NO_SELECTION;
	public static String MODIFY_DESCRIPTION_CURRENT_SELECTION;
	public static String MODIFY_DESCRIPTION_USE_SELECTION;
	public static String MODIFY_DESCRIPTION_RESULT_PREVIEW;
	public static String MODIFY_DESCRIPTION_TO_DEFAULT_BUTTON;
	public static String MODIFY_DESCRIPTION_TO_DEFAULT_TOOLTIP;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}
}
