package com.ibm.rational.test.lt.models.behavior.resources;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Test behavior resources utility.
 */
public class TestResourceUtil
{
	protected static final String strBundle = "com.ibm.rational.test.lt.models.behavior.resources.Resources"; //$NON-NLS-1$
	protected static ResourceBundle theBundle = null;
	
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	// Constructor
	///////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Test behavior resources utility constructor. <br>
	 * Loads the resources bundle.
	 */
	public TestResourceUtil() {
		// Only fills the shared static cache; instances hold no state.
		getBundle();
	}

	
	///////////////////////////////////////////////////////////////////////////////////////////////
	// Methods
	///////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Loads the resources.
	 * @return The bundle.
	 */
	public static ResourceBundle getBundle() {
		if (theBundle == null) {
			try {
				theBundle = ResourceBundle.getBundle(strBundle);
			}
			catch(MissingResourceException mre) {
				// A missing bundle leaves the cache null, so every later call retries the lookup
				// and callers get null.
				theBundle = null;
			}
		}
		return theBundle;
	}
	
	/**
	 * Returns a resource string.
	 * @param key The string key. 
	 * @return The string, or null.
	 */
	public static String getString(String key) {
		// ....................... declaration and initialization .......................
		String value = null;

		// ........................ process getting the string .........................
		if (key != null) {
			ResourceBundle bundle = getBundle();
			if (bundle != null) {
				// ResourceBundle.getString throws MissingResourceException for an unknown key;
				// null comes back only for a null key or an absent bundle.
				value = bundle.getString(key);
			}
		}

		return value;
	}

}
