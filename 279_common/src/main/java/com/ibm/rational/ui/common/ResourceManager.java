package com.ibm.rational.ui.common;

import com.ibm.rational.ui.common.messages.CTELogger;

import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;

/**
 * A wrapper around property resource bundles that makes it easier for our plug-ins
 * to get the messages that they need.
 */
public class ResourceManager {
	
	private PropertyResourceBundle bundle;
	private static final String propName = ".Messages";
	/**
	 * Shared cache of managers, guarded by the synchronized getManager methods. Default-locale
	 * managers are keyed by the bare package name and localized ones by package name, ".Messages"
	 * and locale, so the two kinds never share an entry.
	 */
	private static Hashtable handles = new Hashtable();

	/**
	 * @param packageName Used to figure out location of property file. 
	 */
	private ResourceManager(String packageName) {
		String fullBundleName = packageName + propName;
		// The package "a.b" loads the bundle "a.b.Messages". getBundle throws
		// MissingResourceException if there is none, and the cast fails if the bundle found is not
		// property-based.
		bundle = (PropertyResourceBundle) PropertyResourceBundle
		.getBundle(fullBundleName);
	}

	/**
	 * @param packageName Used to figure out location of property file. 
	 * @param loc Used to figure out locale of property file.
	 */
	private ResourceManager(String packageName, Locale loc) {
		String fullBundleName = packageName + propName;
		bundle = (PropertyResourceBundle) PropertyResourceBundle
		.getBundle(fullBundleName, loc);
	}
	
	/**
	 * Used to estimate the fully qualified name of a Java package the specified class resides in. 
	 * @param clazz Fully qualified Java class name to derive package name from.
	 * @return fully qualified Java package name.
	 */
	private static String getPackageName(Class clazz) {
		Package pkg = clazz.getPackage();
		if (pkg != null) {
			String pkgName = pkg.getName();
			return pkgName;
		} else {
			// This path is taken when the class has no Package information. It walks out to the
			// top-level class and strips its simple name, so "a.b.Outer$Inner" gives "a.b". The
			// top-level class must be in a named package, or substring gets -1.
			while (true) {
				Class declaringClass = clazz.getDeclaringClass();
				if (declaringClass == null) {
					String className = clazz.getName();
					return className.substring(0, className.lastIndexOf('.'));
				}
				clazz = declaringClass;
			}
		}
	}

	/** 
	 * Manages a collection of resource managers.  Use this to find existing managers whenever possible.
	 * @param packageName Used to locate a resource's property file. 
	 * @return A Resource Manager for this specific package.
	 */
	public static synchronized ResourceManager getManager(String packageName) {
		String fullBundleName = packageName;
		// Only the first request for a name builds a manager, and later ones get that same
		// instance. If building it fails, nothing is cached and the next request tries again.
		ResourceManager mgr = (ResourceManager) handles.get(fullBundleName);

		if (mgr == null) {
			mgr = new ResourceManager(fullBundleName);
			handles.put(fullBundleName, mgr);
		}

		return mgr;
	}

	/**
	 * @param clazz Determine the resource manager by calculating the className's package name.
	 * @return Resource manager that will dispense String resources for classes held in this package name.
	 */
	public static synchronized ResourceManager getManager(Class clazz) {
		// Holding the lock again in the nested getManager call is fine because Java monitors are
		// reentrant.
		return getManager(getPackageName(clazz));		
	}

	/**
	 * Allows the caller to specify its own language.  If the requested language doesn't appear
	 * to be supported, it may return messages in the default langauge.
	 * @param packageName Used to locate a resource's property file.
	 * @param loc specifies the language to dispense resources in.
	 * @return Manager that can dispense resources from this directory.
	 */
	public static synchronized ResourceManager getManager(String packageName,
			Locale loc) {
		// Example: "a.b" with Locale.FRANCE gives the key "a.b.Messages_fr_FR".
		String fullName = packageName + propName + "_" + loc.toString();
		ResourceManager mgr = (ResourceManager) handles.get(fullName);
		if (mgr == null) {
			mgr = new ResourceManager(packageName, loc);
			handles.put(fullName, mgr);
		}

		return mgr;
	}

	/**
	 * Returns the value associated with the specified key.
	 * @param key A key for a value.  For example: GUIString.VERSION.
	 * @return String value as found in the property file associated with supplied key.  If 
	 * no value exists, the key itself is returned.
	 */
	public String getString(String key) {
		String str = null;
		String msg = null;
		
		// A null key fails here with a traced NullPointerException rather than failing inside the
		// bundle.
		if ( key == null ) {
			msg = "ResourceManager: specified key was null";
			CTELogger.trace(getClass().getName(), "getString", msg);
			throw new NullPointerException( msg );
		}
			
		try {
			str = bundle.getString(key);
		} catch (MissingResourceException exception) {
			// Do not throw an exception here, since it will prevent the user from getting their error message.
			// Instead, return the key. If we throw an exception right now, then we will loose the user's error message.
			// The only side effect will be that the string isn't translated - not the end of the world.
			msg = new StringBuilder( "ResourceManager:  specified key >" ).append( key ).append( "< was not found." ).toString();
			CTELogger.trace(getClass().getName(), "getString", msg);
			CTELogger.logError( exception );
			// Falling back to the key means a missing entry shows up in the UI as the raw key
			// text.
			str = key;
		}
		
		return str;
	}

	/**
	 * @param key A key to a value in the list of properties. For example e.values.3
	 * @param args Parameters to insert in the string at key locations specified by key. For example: Java
	 * @return A string containing the "inserted" parameters.  The inserted parameters should match the "number"
	 * of value slots provided. For example, if e.values.3=The wife is from {0} and she is {1} then 
	 * a {Oklahoma, awesome} would result in the string "The wife is from Oklahoma and she is awesome";
	 */
	public String getString(String key, Object[] args) {
		String value = getString(key);
		// MessageFormat also parses the key text when the key was missing. In property values a
		// single quote must be doubled ('') to appear.
		return MessageFormat.format(value, args);
	}

	/**
	 * See getString( String key, Object[] args ) for an explanation of this functionality.
	 */
	public String getString(String key, Object arg) {
		Object[] args = new Object[] { arg };
		return getString(key, args);
	}

	/**
	 * See getString( String key, Object[] args ) for an explanation of this functionality.
	 */
	public String getString(String key, int arg) {
		// The int is passed as a string, so no locale grouping is applied: 12345 stays "12345".
		Object[] args = new Object[] { Integer.toString(arg) };
		return getString(key, args);
	}

	/**
	 * See getString( String key, Object[] args ) for an explanation of this functionality.
	 */
	public String getString(String key, Object arg1, Object arg2) {
		Object[] args = new Object[] { arg1, arg2 };
		return getString(key, args);
	}

	/**
	 * See getString( String key, Object[] args ) for an explanation of this functionality.
	 */
	public String getString(String key, Object arg1, Object arg2, Object arg3) {
		Object[] args = new Object[] { arg1, arg2, arg3 };
		return getString(key, args);
	}

	/**
	 * See getString( String key, Object[] args ) for an explanation of this functionality.
	 */
	public String getString(String key, Object arg1, Object arg2, Object arg3,
			Object arg4) {
		Object[] args = new Object[] { arg1, arg2, arg3, arg4 };
		return getString(key, args);
	}

	/**
	 * See getString( String key, Object[] args ) for an explanation of this functionality.
	 */
	public String getString(String key, Object arg1, Object arg2, Object arg3,
			Object arg4, Object arg5) {
		Object[] args = new Object[] { arg1, arg2, arg3, arg4, arg5 };
		return getString(key, args);
	}

}
