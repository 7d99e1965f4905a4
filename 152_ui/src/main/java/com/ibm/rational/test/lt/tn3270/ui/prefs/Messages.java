/*
 * Localized strings for the terminal screen preference page; the static block has NLS fill each
 * public static String field from the bundle named below.
 */
package com.ibm.rational.test.lt.tn3270.ui.prefs;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	
	/**
	 * The bundle name is the class's fully qualified name, so the properties file must match this
	 * package and class name.
	 */
	private static final String BUNDLE_NAME = Messages.class.getName();

	public static String PREFS_TOOLTIP;
	public static String PREFS_EDITOR_TERMINAL_SCREEN;
	public static String PREFS_EDITOR_FONT_OVERRIDE;
	public static String PREFS_EDITOR_FONT_OVERRIDE_TOOLTIP;
	public static String PREFS_EDITOR_FONT_CHANGE;
	public static String PREFS_EDITOR_DISPLAY_COLORS;
	public static String PREFS_EDITOR_INVERTED_COLORS;
	public static String PREFS_EDITOR_PREVIEW;
	
	static {
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}
}
