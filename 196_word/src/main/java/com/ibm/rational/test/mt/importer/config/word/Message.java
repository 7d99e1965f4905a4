/*
 * Supplies localized Word configurer text from one resource bundle. The bundle is loaded on the
 * first fmt call and then reused. Every fmt overload ends in a key lookup, with optional
 * MessageFormat substitution. A missing key yields a visible marker string, but a bundle that
 * cannot load raises a RuntimeException.
 */
package com.ibm.rational.test.mt.importer.config.word;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Class to support access to the Word configurer message resources.
 */
public class Message {

	/**
	 * Stays null until the first fmt call. All later calls share the loaded bundle.
	 */
	protected static ResourceBundle messages= null;

	private Message(){


	}

	protected static void constructResourceBundle()
	{
		String resourceBundleName = "com.ibm.rational.test.mt.importer.config.word.WordMessages";
		try {
	        messages = ResourceBundle.getBundle(resourceBundleName, Locale.getDefault());
	    } catch (Exception x) {
	      // Loading failures of any kind end up here. The thrown message names this class.
	      throw new RuntimeException(new Message().getClass().getName() + ": " +"Word configurer message resources unavailable");
	    }

	}

	public static String fmt(String key) {
		// Loads the bundle lazily on first use.
		if(messages==null)
			constructResourceBundle();
		try {
			return messages.getString(key);
		} catch (MissingResourceException e) {
			// A missing key returns a marker string containing the key instead of throwing, so the
			// gap shows up in the UI.
			return "*** Invalid resource["+key+"] ***";
		}
	}

	public static String fmt(String key, Object[] args) {
		if(messages==null)
			constructResourceBundle();
		try {
			String format= messages.getString(key);
			// With null args the raw pattern is returned. Otherwise placeholders are filled, e.g.
			// pattern "Open {0}" with args {"a.doc"} gives "Open a.doc".
			if (args != null)
				format= MessageFormat.format(format, args);
			return format;
		} catch (MissingResourceException e) {
			return "*** Invalid resource["+key+"] ***";
		}
	}

	public static String fmt(String key, Object arg){
		// The fixed-arity overloads only wrap their arguments into an array for fmt(String,
		// Object[]).
		return fmt(key, new Object[]{arg});
    }
	public static String fmt(String key, Object arg1, Object arg2){
		return fmt(key, new Object[]{arg1, arg2});
    }
	public static String fmt(String key, Object arg1, Object arg2, Object arg3){
		return fmt(key, new Object[]{arg1, arg2, arg3});
    }
	public static String fmt(String key, Object arg1, Object arg2, Object arg3, Object arg4){
		return fmt(key, new Object[]{arg1, arg2, arg3, arg4});
    }

	public static String fmt(String key, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5){
		return fmt(key, new Object[]{arg1, arg2, arg3, arg4, arg5});
    }
}
