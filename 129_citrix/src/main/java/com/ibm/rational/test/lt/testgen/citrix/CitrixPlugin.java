/*
 * Acts as the Eclipse plugin activator for the Citrix test generator and gives other code string
 * lookups from its resource bundles. The constructor stores the newly built instance in a static
 * field that getDefault returns, so the static lookups need that instance to exist first. At start
 * it requests a license for the Citrix feature and then loads the bundle's resource bundle,
 * keeping null if none is found. Two more log bundles are loaded by name on first request and
 * cached once found.
 */
package com.ibm.rational.test.lt.testgen.citrix;

import com.ibm.rational.test.lt.core.LTCorePlugin;
import com.ibm.rational.test.lt.core.logging.ILTPlugin;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

/**
 * The main plugin class to be used in the desktop.
 */


public class CitrixPlugin extends Plugin implements ILTPlugin
{
	//The shared instance.
	private static CitrixPlugin plugin;
	public CitrixPlugin() {
		// The most recently constructed instance replaces any earlier one, and stop does not clear
		// it.
		plugin = this;
	}

	public void start(BundleContext context) throws Exception {
		super.start(context);
		LTCorePlugin.requestLicense(this, "com.ibm.rational.test.lt.citrix.feature", "7.0.0");//$NON-NLS-1$ //$NON-NLS-2$
		try {
			resourceBundle = Platform.getResourceBundle(getBundle());
		} catch (MissingResourceException x) {
			resourceBundle = null;
		}

	}

	public void stop(BundleContext context) throws Exception {
		super.stop(context);
	}

	public static CitrixPlugin getDefault() {
		return plugin;
	}
	
	
	 /** Returns the string from the plugin's resource bundle,
      * or 'key' if not found. */
     public static String getResourceString(String key) {
             ResourceBundle bundle = getDefault().getResourceBundle();
             try {
                     // A null bundle and a missing key both give back the key itself, so the
                     // caller gets the key text instead of an exception.
                     return (bundle != null) ? bundle.getString(key) : key;
             } catch (MissingResourceException e) {
                     return key;
             }
    }

     /**
      * Looks up the pattern and fills it with MessageFormat; for example the pattern "Window {0}"
      * with args {"Main"} gives "Window Main". With no bundle, or no such key, the key comes back
      * unformatted.
      */
     public static String getResourceString(String key, Object[] args)
     {
    	 String value = ""; //$NON-NLS-1$
    	 ResourceBundle bundle = getDefault().getResourceBundle();
    	 if (bundle == null) {
    		 return key;
    	 }
    	 try {
    		 value = bundle.getString(key);
    		 value = MessageFormat.format(value, args);
    	 } catch (MissingResourceException e) {
    		 value = key;
    	 }
    	 return value;
     }
     
     public ResourceBundle getResourceBundle() {
             return resourceBundle;
     }
     
	private static String pluginId = "com.ibm.rational.test.lt.testgen.citrix"; //$NON-NLS-1$
	private ResourceBundle resourceBundle;
	
	//  This identifies the non-nls resource bundle and creates it if not already done
    private ResourceBundle nonTranslatableResourceBundle = null;

	public ResourceBundle getNonTranslatableResourceBundle() {
    	// A failed load leaves the field null, so the lookup is tried again on each later call
    	// until it succeeds; the translatable bundle below works the same way.
    	if( nonTranslatableResourceBundle == null ){
        	try {
        		nonTranslatableResourceBundle = ResourceBundle.getBundle(pluginId + ".NonTranslatableLogs"); //$NON-NLS-1$
    		} catch( MissingResourceException e ) {
    			nonTranslatableResourceBundle = null;
    		}			
    	}
    	return nonTranslatableResourceBundle;
    }

	private ResourceBundle translatableResourceBundle = null;
    
    
    public ResourceBundle getTranslatableResourceBundle() 
    {
    	if( translatableResourceBundle == null ){
        	try {
        		translatableResourceBundle = ResourceBundle.getBundle(pluginId + ".TranslatableLogs"); //$NON-NLS-1$
    		} catch( MissingResourceException e ) {
    			translatableResourceBundle = null;
    		}			
    	}
    	return translatableResourceBundle;
    }
}
