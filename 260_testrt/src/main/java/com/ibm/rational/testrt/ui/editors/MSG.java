/*
 * Holds the localized strings for the editors, filled by Eclipse's NLS from a properties bundle
 * when the class loads; each public static field receives the message whose key matches its name.
 */
package com.ibm.rational.testrt.ui.editors;

import org.eclipse.osgi.util.NLS;

public class MSG extends NLS {
	/**
	 * The bundle base name is this class's own fully qualified name, so the properties file must
	 * sit beside this class with the same name.
	 */
	private static final String BUNDLE_NAME = MSG.class.getName();

	public static String SCEB_ChangeSourceCommandName;
	public static String SCEB_MarkerLocationName;
	public static String SCEB_GotoLineLabel;
	public static String SCEB_GotoLineMessage;
	public static String SCEB_NotANumber;
	public static String SCEB_NotAValidLine;
	public static String SCEB_MissingColumn;
	public static String SCEB_SourceCodeIsEmpty;
	public static String SCEB_InsertTextCommandLabel;
	public static String IAAPP_TypeLabel;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, MSG.class);
	}

	private MSG() {
	}
}
