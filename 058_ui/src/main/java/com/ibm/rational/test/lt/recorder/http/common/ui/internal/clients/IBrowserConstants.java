package com.ibm.rational.test.lt.recorder.http.common.ui.internal.clients;

import java.lang.reflect.Field;

/**
 * Common necessary paremeters for recording a session with 
 * a browser like Firefox or Internet Explorer
 * normalized between platforms (browser client)
 */
public class IBrowserConstants {
	/**
     * The url to open on startup of the browser client.
     * If not specified, readme.html will be launched.
     */
    public static String browserStartupPage;

	/**
     * The label of the active profile to record into.
     */
	public static String activeProfile;
	
	// each public field is set to its own name
	static {
		// Each public static field is set to its own name, so activeProfile holds "activeProfile";
		// renaming a field changes its configuration key.
		for (final Field f : IBrowserConstants.class.getFields()) {
			final String n = f.getName();
			try {
				f.set(IBrowserConstants.class, n);
			}
			catch (Exception e) {
					// On failure the trace is printed and the field stays null.
					e.printStackTrace();}
		}
	}
}
