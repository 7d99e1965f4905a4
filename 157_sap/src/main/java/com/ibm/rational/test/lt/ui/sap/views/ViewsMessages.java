/*
 * Holds the localized strings for the SAP views. On class load, NLS fills each public static
 * String field from the properties bundle named after this class, matching each key to a field
 * name, so renaming a field requires renaming its key.
 */
package com.ibm.rational.test.lt.ui.sap.views;

import org.eclipse.osgi.util.NLS;

public class ViewsMessages extends NLS {
	private final static String BUNDLE_NAME = ViewsMessages.class.getName();
	
	// generic
	public static String SapView_Tab_Screen;
	public static String SapView_Tab_Model;
	public static String SapView_Tab_Model_View_Screenshot;
	public static String SapView_Tab_Screen_View_Model;
	public static String SapView_Tab_Create_Event;
	public static String SapView_Tab_Create_VP;
	
	// model
	public static String DisplayTraverse_ID;
	public static String DisplayTraverse_Type;
	public static String DisplayTraverse_Name;
	public static String DisplayTraverse_Text;
	public static String DisplayTraverse_Tooltip;
	public static String DisplayTraverse_SubType;

	// screen
	public static String SapView_Tab_Screen_Empty;
	
	// Copy to Clipboard
	public static String SapView_Tab_Copy_Identifier;
	
	static {
		// Runs once when the class is first used, before any field is read.
		NLS.initializeMessages(BUNDLE_NAME, ViewsMessages.class);
	}
}
