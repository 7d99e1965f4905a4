/*
 * Fills the static string fields through NLS when the class loads, from a bundle named after this
 * class. Each field name must match a key in that bundle.
 */
package com.ibm.rational.test.lt.tn3270.ui.properties;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = Messages.class.getName();

	public static String GROUP_TITLE;
	public static String LINE;
	public static String COLUMN;
	public static String LENGTH;
	public static String PREVIEW;
	public static String ERROR_LINE_OUT_OF_BOUNDS;
	public static String ERROR_COLUMN_OUT_OF_BOUNDS;
	public static String ERROR_LENGTH_MUST_BE_MORE_THAN_0;
	public static String ERROR_OUT_OF_DEVICE_BOUNDS;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}
}
