/*
 * Localized strings for the HTTP recorder preference pages, covering browser location selection,
 * location validation errors, browser plugin mode and the destination filter; NLS assigns them
 * when the class is first used.
 */
package com.ibm.rational.test.lt.recorder.http.common.ui.internal.prefs;

import org.eclipse.osgi.util.NLS;

public class PreferencesMessages extends NLS
{
	private PreferencesMessages()
	{		
	}
	
	public static String BROWSERS_LOCATIONS_TITLE;	
	public static String BROWSERS_LOCATION_OVERRIDE_LABEL;
	public static String BROWSERS_LOCATION_BROWSE_BUTTON;
	public static String BROWSERS_LOCATION_BROWSE_DIALOG_TITLE;

	/**
	 * These texts are passed through NLS.bind with the browser's display name, for a missing path,
	 * a directory, a non-executable file, or a browser with no detected installation.
	 */
	public static String BROWSERS_LOCATION_DOES_NOT_EXIST;
	public static String BROWSERS_LOCATION_IS_A_DIRECTORY;
	public static String BROWSERS_LOCATION_IS_NOT_EXECUTABLE;
    public static String BROWSERS_LOCATION_IS_NOT_INSTALLED;
	    
	public static String BROWSER_PLUGIN_TITLE;
	public static String BROWSER_PLUGIN_MODE_DESCR;
	public static String ENABLE_BROWSER_PLUGIN_MODE;
	public static String ENABLE_CHECK_BROWSER_PLUGIN;
	
	public static String DESTINATION_FILTER_TITLE;
	public static String ENABLE_DESTINATION_FILTER;	
	public static String ADD_BUTTON_LABEL;
	public static String EDIT_BUTTON_LABEL;
	public static String REM_BUTTON_LABEL;
	
	static {
		NLS.initializeMessages(PreferencesMessages.class.getName(), PreferencesMessages.class);
	}
}
