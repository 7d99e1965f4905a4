/*
 * Holds the localized action labels. The static block fills each public String field from the
 * message bundle named after this class, matching each field to a key of the same name. The
 * private constructor prevents instances.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.editors.actions;

import org.eclipse.osgi.util.NLS;

public class MSG extends NLS {
	
	public static String AddApplication_action_text;
	public static String AddWindowsApp_action_text;
	public static String AddAppiumApp_action_text;
	public static String AddiOSApp_action_text;
	public static String AddWebUIApplication_action_text;
	public static String AddDevice_action_text;
	public static String AddDevice_openEditor_button;
	
	public static String LinkWithSelection_action_text;
	
	static {
		NLS.initializeMessages(MSG.class.getName(), MSG.class);
	}
	private MSG(){};
	
}
