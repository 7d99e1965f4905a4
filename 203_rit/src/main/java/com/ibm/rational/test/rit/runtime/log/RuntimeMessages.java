/*
 * Supplies the logging component identity and resource bundles that RuntimeLog passes to
 * PDExecutionLog through the INSTANCE singleton. Each bundle is looked up lazily on first request
 * by the class's package name plus "TranslatableLogs" or "NonTranslatableLogs". The static
 * getMessage overloads turn their arguments into string token arrays and send them to
 * RuntimeLog.getResourceString, which formats them against this same component.
 */
package com.ibm.rational.test.rit.runtime.log;

import com.ibm.rational.test.lt.core.logging.ILTExecutionSubComponent;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class RuntimeMessages implements ILTExecutionSubComponent
{
	/**
	 * The package name is both the bundle name prefix and the value getSubComponent reports.
	 */
	private static String baseName = RuntimeMessages.class.getPackage().getName(); // get the package of the class
	private ResourceBundle translatableResourceBundle;
	private ResourceBundle nonTranslatableResourceBundle;
	/**
	 * RuntimeLog passes this instance on every call, so the bundles cached in its fields are
	 * shared by all callers.
	 */
	public static RuntimeMessages INSTANCE = new RuntimeMessages();

	private RuntimeMessages() {
		// private constructor
	}

	public ResourceBundle getNonTranslatableResourceBundle() {
		// When the bundle is missing, the field stays null and the getter returns null. The lookup
		// is then retried on the next call instead of being remembered as missing.
		if (nonTranslatableResourceBundle == null)
		{
			try {
				nonTranslatableResourceBundle = ResourceBundle.getBundle(baseName + ".NonTranslatableLogs");
			}
			catch(MissingResourceException exc)
			{
				nonTranslatableResourceBundle = null;
			}
		}
		return nonTranslatableResourceBundle;
	}

	public ResourceBundle getTranslatableResourceBundle() 
	{
		// Loaded lazily in the same way as the non-translatable bundle, and retried again while it
		// is missing.
		if (translatableResourceBundle == null)
		{
			try {
				translatableResourceBundle = ResourceBundle.getBundle(baseName + ".TranslatableLogs");
			}
			catch(MissingResourceException exc)
			{
				translatableResourceBundle = null;
			}
		}
		return translatableResourceBundle;
	}
	public String getApplication() {
		return null;
	}

	public String getComponent() {
		return "RIT Extension"; //$NON-NLS-1$
	}

	public String getComponentIdType() {
		return "Application"; //$NON-NLS-1$
	}

	public String getComponentType() {
		return "Runtime Library - Protocol Extension"; //$NON-NLS-1$
	}

	public String getSubComponent() {
		return baseName;
	}
	
	/**
	 * Both getResourceString overloads go back to RuntimeLog, so missing keys also come back in
	 * the "!key!" form here.
	 */
	public static String getResourceString(String key) {
		return RuntimeLog.getResourceString(key);
	}	
	
	public static String getResourceString(String key, String[] tokens) 
	{
		return RuntimeLog.getResourceString(key, tokens);
	}
	
	public static String getMessage(String resourceName)
	{

			return getResourceString(resourceName);		

	}

	public static String getMessage(String resourceName, int data)
	{

			// Numbers become decimal string tokens. For example, 42 becomes the single token "42".
			return getResourceString(resourceName, new String[] { Integer.toString(data) });

	}

	public static String getMessage(String resourceName, String data)
	{
			return getResourceString(resourceName, new String[] { data });
	}

	public static String getMessage(String resourceName, long data)
	{
		
			return getResourceString(resourceName, new String[] { Long.toString(data) });
		
	}

	public static String getMessage(String resourceName, int arg1, int arg2)
	{

			// The tokens keep argument order, so arg1 fills the first placeholder and arg2 the
			// second.
			return getResourceString(resourceName, new String[] { Integer.toString(arg1),Integer.toString(arg2) });

	}

	public static String getMessage(String resourceName, String[] data)
	{

			return getResourceString(resourceName, data);

	}

	/**
	 * t must not be null, because its message and stack trace are read directly.
	 */
	public static String getMessage(String key, Throwable t)
	{
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        printWriter.println(t.getMessage()); 
        t.printStackTrace(printWriter);
        // The result is the resolved key text, a colon and a newline, then the throwable's message
        // line followed by its full stack trace.
        return getResourceString(key) + ":\n" +  stringWriter.toString();
	}

}
