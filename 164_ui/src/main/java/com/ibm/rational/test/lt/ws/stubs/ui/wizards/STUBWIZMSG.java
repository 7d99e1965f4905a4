/*
 * Localized strings for the stub-creation wizard and its pages. NLS fills each public static
 * String field from the message bundle named by BUNDLE_NAME, matching bundle keys to field names,
 * so a renamed field needs a matching key.
 */
package com.ibm.rational.test.lt.ws.stubs.ui.wizards;

import org.eclipse.osgi.util.NLS;

public class STUBWIZMSG extends NLS {
	private static final String BUNDLE_NAME = "com.ibm.rational.test.lt.ws.stubs.ui.wizards.STUBWIZMSG";//$NON-NLS-1$
	static {
		// Runs once when the class loads, so every field below is set before anyone first reads
		// it.
		NLS.initializeMessages(BUNDLE_NAME, STUBWIZMSG.class);
	}
	
	
	public static String NSW_PAGE_TITLE;
	public static String NSW_DESCRIPTION;
	public static String NSW_ERROR_OPEN_EDITOR_TITLE;
	public static String NSW_ERROR_OPEN_EDITOR;
	public static String NSW_PROGRESS_TASK;
	public static String NSW_EXISTS_TITLE;
	public static String NSW_EXISTS_MESSAGE;
	
	public static String StubLocationPage_Title;
	public static String StubLocationPage_Description;
	public static String StubLocationPage_FileNameLbl;
	public static String StubLocationPage_SuggestedFileName;
	
	public static String WSDLSelectionPage_Title;
	public static String WSDLSelectionPage_Description;	
}
