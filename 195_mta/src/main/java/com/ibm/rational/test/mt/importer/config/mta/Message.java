/*
 * Looks up localized UI strings by key in a resource bundle that is loaded on first use with the
 * default locale. The overloads that take arguments wrap them in an array and format the pattern
 * with MessageFormat, while the key-only form returns the raw pattern unformatted. A missing key
 * yields a visible placeholder that contains the key instead of an exception, but a bundle that
 * cannot be loaded raises a RuntimeException.
 */
package com.ibm.rational.test.mt.importer.config.mta;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Message
{

	/**
	 * Stays null until the first fmt call loads it.
	 */
	protected static ResourceBundle messages = null;

	/**
	 * Private so callers use only the static methods; constructResourceBundle still creates an
	 * instance to get the class name.
	 */
	private Message()
	{
		super();
	}
	
	protected static void constructResourceBundle()
	{
		String MESSAGE_RESOURCE_BUNDLE = "com.ibm.rational.test.mt.importer.config.mta.MTAMessages";	//$NON-NLS-1$

		try
		{
		    messages = ResourceBundle.getBundle(MESSAGE_RESOURCE_BUNDLE, Locale.getDefault());
		}
		catch(Exception e)
		{
			String classname = new Message().getClass().getName();
			// The original loading exception is dropped, and only the class name and a fixed text
			// are reported.
			throw new RuntimeException(classname +": MTA configurer message resources unavailable");	//$NON-NLS-1$
		}
	}

	public static String fmt(String resourceId)
	{
		if(messages == null) constructResourceBundle();
		try
		{
			String	mmt = messages.getString(resourceId);
			return mmt;
		}
		catch(MissingResourceException e)
		{
			// The placeholder makes a missing key visible in the UI instead of failing the page.
			return "*** Invalid resource["+resourceId+"] ***";		//$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	public static String fmt(String resourceId, Object[] args)
	{
		if(messages == null) constructResourceBundle();
		try
		{
			String	mmt = messages.getString(resourceId);
			// A null array leaves the pattern unformatted; the fixed-count overloads always pass
			// an array, even for a null argument, so their patterns are always formatted.
			if(args != null)
				mmt = MessageFormat.format(mmt, args);
			return mmt;
		}
		catch(MissingResourceException e)
		{
			return "*** Invalid resource["+resourceId+"] ***";		//$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	public static String fmt(String resourceId, Object arg)
	{
		return fmt(resourceId, new Object[] { arg });
	}

	public static String fmt(String resourceId, Object arg1, Object arg2) 
	{
		return fmt(resourceId, new Object[] { arg1, arg2 });
	}

	public static String fmt(String resourceId, Object arg1, Object arg2,
			Object arg3) {
		return fmt(resourceId, new Object[] { arg1, arg2, arg3 });
	}

	public static String fmt(String resourceId, Object arg1, Object arg2, Object arg3, Object arg4)
	{
		return fmt(resourceId, new Object[] { arg1, arg2, arg3, arg4 });
	}

	public static String fmt(String resourceId, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5)
	{
		return fmt(resourceId, new Object[] { arg1, arg2, arg3, arg4, arg5 });
	}

}
