/*
 * Lazily loads one shared resource bundle and looks strings up in it, returning null when the key
 * is null or the bundle cannot be found.
 */
package com.ibm.rational.test.lt.models.behavior.resources;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class TestResourceUtil {
	
	protected static final String strBundle = "com.ibm.rational.test.lt.models.behavior.resources.Resources"; //$NON-NLS-1$
	protected static ResourceBundle theBundle = null;
	
	public TestResourceUtil() {
		getBundle();
	}
	
	public static ResourceBundle getBundle() {
		if(theBundle == null) {
			try { 
				theBundle = ResourceBundle.getBundle(strBundle); 
			} catch (MissingResourceException e) {
				// Leaving the field null makes the next call retry the load.
				theBundle = null;
			}
		}
		return theBundle;
	}
	
	public static String getString(String strKey) {
		String strValue = null;
		if (strKey != null) {
		  ResourceBundle bundle = getBundle();
		  if (bundle != null) {
		    // A key missing from a loaded bundle still throws MissingResourceException here.
		    strValue = bundle.getString(strKey);
	      }
		}
		return strValue;
	}
}
