package com.ibm.rqm.appscan.common;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * This class is the container for all the text to be displayed to the user
 */
public class Messages
{
	private static final String BUNDLE_NAME = "com.ibm.rqm.appscan.common.messages"; //$NON-NLS-1$

	/**
	 * Loaded once at class initialization; if the bundle is absent, getBundle throws and the class
	 * fails to load.
	 */
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private Messages()
	{
	}

	/**
	 * Looks up an internationalized string for the {@code key} provided
	 * 
	 * @param key
	 *            - lookup key
	 * @return the i18n string specified by the key
	 */
	public static String getString(String key)
	{
		try
		{
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e)
		{
			// A missing key yields "!key!" instead of throwing, so an absent translation shows up
			// visibly in the text.
			return '!' + key + '!';
		}
	}
}
