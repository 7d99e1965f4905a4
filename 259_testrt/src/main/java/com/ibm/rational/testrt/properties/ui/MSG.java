/*
 * Holds localized message strings as static fields, which Eclipse NLS fills from the bundle named
 * below when the class loads.
 */
package com.ibm.rational.testrt.properties.ui;

import org.eclipse.osgi.util.NLS;

public class MSG extends NLS{
	private static final String	 BUNDLE_NAME			= "com.ibm.rational.testrt.properties.ui.MSG";//$NON-NLS-1$
	public static String		 LINEEDIT_IllegalChar;

	public static String		 PATHITEM_BadFile;
	public static String		 LISTBOX_BadItem;
	public static String	     UNKNOWN_PROPERTY_CLASS;


	static {
		NLS.initializeMessages(BUNDLE_NAME, MSG.class);
	}

	/**
	 * Private, so the class is used only through its static fields.
	 */
	private MSG(){

	}

}
