package com.ibm.rational.ui.common.messages;

import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;

/**
 *
 * Manages messages defined in a Property ResourceBundle
 * 
 * The property resource bundle is required to be named "Messages.properties" and
 * must reside in the same package as the classes that use it
 * 
 */
public class ResourceManager {

	private PropertyResourceBundle bundle;
	private static final String propName = ".Messages"; //$NON-NLS-1$
	/**
	 * Cache of managers, keyed differently by each getManager overload. It is only touched inside
	 * the static synchronized methods.
	 */
	private static Hashtable handles = new Hashtable();


	/**
	 * Private constructor. Initializes the bundle.
	 * 
	 * @param packageName		the namespace for the bundle
	 */
	private ResourceManager(String packageName) {
		String fullBundleName = packageName + propName;
		// Loads "<package>.Messages"; for example, package a.b loads bundle a.b.Messages.
		// getBundle throws MissingResourceException when none exists, and the cast fails if a
		// class-based bundle is found. Either way nothing is cached.
		bundle = (PropertyResourceBundle) PropertyResourceBundle.getBundle(fullBundleName);
	}

	/**
	 * Private constructor. Initializes the bundle for the given locale.
	 * 
	 * @param packageName		the namespace for the bundle
	 * @param loc				the locale for the bundle
	 */
	private ResourceManager(String packageName, Locale loc) {
		String fullBundleName = packageName + propName;
		bundle = (PropertyResourceBundle) PropertyResourceBundle.getBundle(fullBundleName, loc);
	}

	/**
	 * Private constructor. This version takes a property resource bundle handle
	 * instead of looking it up.
	 * 
	 * @param packageName		the namespace for the bundle
	 */
	private ResourceManager(String packageName, PropertyResourceBundle bundle) {
		String fullBundleName = packageName + propName;
		this.bundle = bundle;
	}

	/**
	 * Returns the package name containing the given class.
	 * 
	 * @param clazz	the given class
	 * @return	a String denoting the package of the given class
	 */
	private static String getPackageName( Class clazz ) {
		// Try the simple way
		Package pkg = clazz.getPackage();
		// getPackage can return null for classes from some class loaders, hence the fallback
		// below.
		if( pkg != null ) {
			String pkgName = pkg.getName();
			return pkgName;
		}
		// Walks out to the top-level class so that the dotted name holds no nested-class part.
		for (;;) {
			// If this is a nested class, look for its parent, until
			// we reach the top-level class
			Class declaringClass = clazz.getDeclaringClass();
			if( declaringClass == null )
				break;
			clazz = declaringClass;
		}
		String className = clazz.getName();
		// Drops the simple name: a.b.Outer gives a.b. The class must be in a named package,
		// because a name without '.' makes substring throw.
		return className.substring( 0, className.lastIndexOf( '.' ) );
	}

	/**
	 * Gets a manager for the specified class name.
	 * 
	 * @param packageName	the name of the package containing the messages
	 * @return				a ResourceManager for the specified class name
	 */
	public static synchronized ResourceManager getManager( String packageName ) {
		String fullBundleName = packageName;
		// The key is the bare package name, which getManager(String, PropertyResourceBundle) also
		// uses. Whichever call creates the entry first wins, and the other call's arguments are
		// ignored afterwards.
		ResourceManager mgr = (ResourceManager)handles.get( fullBundleName );
		if (mgr == null) {
			mgr = new ResourceManager( fullBundleName );
			handles.put( fullBundleName, mgr );
		}
		return mgr;
	}

	/**
	 * Gets a manager for the specified class.
	 * 
	 * @param clazz	the class whose package will be hold the messages
	 * @return 			a ResourceManager managing resources for the specified class
	 */
	public static synchronized ResourceManager getManager( Class clazz ) {
		// Calling getManager(String) while already holding the class lock works because Java
		// monitors are reentrant.
		return getManager( getPackageName(clazz) );
	}

	/**
	 * Gets a manager for the specified class name and locale.
	 * 
	 * @param packageName	the name of the package containing the messages
	 * @param loc				the locale for messages
	 * 
	 * @return 				a ResourceManager managing resources for the specified class
	 */
	public static synchronized ResourceManager getManager( String packageName, Locale loc ) {
		// Key example: package a.b with locale fr_FR gives a.b.Messages_fr_FR. This never matches
		// the bare-package keys.
		String fullName = packageName + propName + "_" + loc.toString(); //$NON-NLS-1$
		ResourceManager mgr = (ResourceManager)handles.get(fullName);
		if( mgr == null ) {
			mgr = new ResourceManager( packageName, loc );
			handles.put(fullName, mgr);
		}
		return mgr;
	}

	/**
	 * Gets a manager for the specified class name.
	 * This version allows to specify which propertby bundle handle to use.
	 * 
	 * @param packageName	the name of the package containing the messages
	 * @param handle			handle to the property bundle handle
	 * 
	 * @return 				a ResourceManager managing resources for the specified class
	 */
	public static synchronized ResourceManager getManager( String packageName, PropertyResourceBundle handle ) {
		String fullBundleName = packageName;
		ResourceManager mgr = (ResourceManager)handles.get( fullBundleName );
		if (mgr == null) {
			mgr = new ResourceManager( fullBundleName, handle );
			handles.put( fullBundleName, mgr );
		}
		return mgr;
	}

	/**
	 * Gets a manager for the specified class name and locale.
	 * This version allows to specify which propertby bundle handle to use.
	 * 
	 * @param packageName	the name of the package containing the messages
	 * @param loc				the locale for messages
	 * @param handle			handle to the property bundle handle
	 * 
	 * @return 				a ResourceManager managing resources for the specified class
	 */
	public static synchronized ResourceManager getManager( String packageName, Locale loc, PropertyResourceBundle handle ) {
		// Key example: a.b with fr_FR gives a.b_fr_FR. The supplied handle is stored as given, and
		// the locale only shapes the key.
		String fullBundleName = packageName + "_" + loc.toString(); //$NON-NLS-1$
		ResourceManager mgr = (ResourceManager)handles.get( fullBundleName );
		if (mgr == null) {
			mgr = new ResourceManager( fullBundleName, handle );
			handles.put( fullBundleName, mgr );
		}
		return mgr;
	}
	
	/**
	 * Returns the string for the given key, or the key itself if it is not found.
	 * 
	 * @param key		the primary message key

	 * @return			the message string
	 */
	public String getString(String key) {
		String result = null;
		String msg = null ; 

		// A null key is traced (visible only when tracing is enabled) and then rejected with
		// NullPointerException.
		if( key == null ) {
			msg = "ResourceManager: specified key was null" ;
			CTELogger.trace( getClass().getName(), "getString", msg  );
			throw new NullPointerException( msg );
		}

		try	{
			result = bundle.getString( key );						
		} catch (MissingResourceException exception) {
			msg = "ResourceManager:  specified key >" + key + "< was not found." ; 
			CTELogger.trace( getClass().getName(), "getString",  msg  ); 
			CTELogger.logError(exception);
			// A missing key is not fatal. The error is always logged and the key itself is
			// returned, so callers show the key text.
			result = key;
		}	

		return result;
	}
	
	/**
	 * Returns a string based on the given key and message arguments.
	 * 
	 * @param key		the primary message key
	 * @param args	the arguments to fill in the message string

	 * @return			the formatted message string
	 */
	public String getString(String key, Object[] args) 
	{
		String value = getString(key);
		// The value is a MessageFormat pattern: "Saved {0} files" with 3 gives "Saved 3 files".
		// Single quotes start quoted text, so a literal apostrophe must be written as two.
		return MessageFormat.format(value, args);
	}

	/**
	 * Returns a string based on the given key and message argument.
	 * 
	 * @param key		the primary message key
	 * @param arg	the argument to fill in the message string

	 * @return			the formatted message string
	 */
	public String getString(String key, Object arg)
	{
		Object[] args = {arg};
		return getString(key, args);
	}

	/**
	 * Returns a string based on the given key and message arguments.
	 * 
	 * @param key		the primary message key
	 * @param arg	the argument to fill in the message string

	 * @return			the formatted message string
	 */
	public String getString(String key, int arg)
	{
		// Converted to text first so that MessageFormat applies no number formatting: 1234 stays
		// "1234" rather than a locale-grouped "1,234".
		Object[] args = {Integer.toString(arg)};
		return getString(key, args);
	}

	/**
	 * Returns a string based on the given key and message arguments.
	 * 
	 * @param key		the primary message key
	 * @param arg	the argument to fill in the message string

	 * @return			the formatted message string
	 */
	public String getString(String key, long arg)
	{
		// As with int, 1234567 stays "1234567" without digit grouping.
		Object[] args = {Long.toString(arg)};
		return getString(key, args);
	}

	/**
	 * Returns a string based on the given key and message arguments.
	 * 
	 * @param key		the primary message key
	 * @param arg1	the first argument to fill in the message string
	 * @param arg2	the second argument to fill in the message string

	 * @return			the formatted message string
	 */
	public String getString(String key, Object arg1, Object arg2)
	{
		Object[] args = {arg1, arg2};
		return getString(key, args);
	}

	/**
	 * Returns a string based on the given key and message arguments.
	 * 
	 * @param key		the primary message key
	 * @param arg1	the first argument to fill in the message string
	 * @param arg2	the second argument to fill in the message string
	 * @param arg3	the third argument to fill in the message string
	 *
	 * @return			the formatted message string
	 */
	public String getString(String key, Object arg1, Object arg2, Object arg3)
	{
		Object[] args = {arg1, arg2, arg3};
		return getString(key, args);
	}

	/**
	 * Returns a string based on the given key and message arguments.
	 * 
	 * @param key		the primary message key
	 * @param arg1	the first argument to fill in the message string
	 * @param arg2	the second argument to fill in the message string
	 * @param arg3	the third argument to fill in the message string
	 * @param arg4	the four argument to fill in the message string

	 * @return			the formatted message string
	 */
	public String getString(String key, Object arg1, Object arg2, Object arg3, Object arg4)
	{
		Object[] args = {arg1, arg2, arg3, arg4};
		return getString(key, args);
	}

	/**
	 * Returns a string based on the given key and message arguments.
	 * 
	 * @param key		the primary message key
	 * @param arg1	the first argument to fill in the message string
	 * @param arg2	the second argument to fill in the message string
	 * @param arg3	the third argument to fill in the message string
	 * @param arg4	the four argument to fill in the message string
	 * @param arg5	the five argument to fill in the message string

	 * @return			the formatted message string
	 */
	public String getString(String key, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5)
	{
		Object[] args = {arg1, arg2, arg3, arg4, arg5};
		return getString(key, args);
	}

}
