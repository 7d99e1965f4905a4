package com.ibm.rational.test.lt.sdksamples.codegen.socket;

import com.ibm.rational.test.lt.core.logging.ILTPlugin;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;

/**
 * This simple class is the generated "default" plug-in
 * implementation class for the plug-in this source file
 * belongs to. It manages the localized resource bundles
 * for the code generator behavior plugin project.
 */
public final class CodegenSocketPlugin extends Plugin implements ILTPlugin {

	/**
	 * Returns the value for the given key from the plug-in's resource bundle.
	 */
	public String getResourceString(String resourceID) {
		// Looks the key up through this plug-in's OSGi bundle, not through either of the two
		// ResourceBundle fields below.
		return Platform.getResourceString( getBundle(), resourceID);
	}

	
	//The shared instance
    private static CodegenSocketPlugin instance = null;
	
    //Resource bundles...
	private static ResourceBundle i18nBundle = null;
	private static ResourceBundle nonI18nBundle = null;
	
	/**
     * Returns the singleton instance of this object.
     * @return The unique plugin instance.
     */
    public static CodegenSocketPlugin getInstance() {
        return instance;
    }
    
    /**
     * The constructor.
     */
    public CodegenSocketPlugin() {
        // The platform creates the plug-in, so getInstance() returns null until then. Each later
        // construction replaces the stored instance.
        instance = this;
    }
    
    /**
     * This message returns the non-translatable resource bundle
     * for this plug-in. That bundle contains untranslated values 
     * that should not appear in script strings.
     * 
     * @return The non-translatable resource bundle.
     */
    public ResourceBundle getNonTranslatableResourceBundle(){
    	// Loaded lazily and without locking, so two first callers may both load it and the last
    	// write wins. If the base name is not found, getBundle throws MissingResourceException.
    	if ( nonI18nBundle == null ) {
    		nonI18nBundle = ResourceBundle.getBundle("CodegenSocketSampleNonTranslatable");
    	}
    	return nonI18nBundle;
    }

    /**
     * This message returns the translatable resource bundle
     * for this plug-in. This is the bundle printed out into 
     * the script.
     * 
     * @return The translatable resource bundle.
     */
    public ResourceBundle getTranslatableResourceBundle(){
    	if ( i18nBundle == null ) {
    		i18nBundle = ResourceBundle.getBundle("CodegenSocketSampleTranslatable");
    	}
    	return i18nBundle;
    }

    /**
     * This message is a convenience method that returns the
     * localized value for the key passed in.
     * <p>
     * If the key is not present in the RB, no exceptions 
     * are thrown; the key is simply returned.
     * 
     * @param key The identifier for the resource item to be localized.
     * @return The corresponding (translatable) resource bundle value, or
     * the non-localized value if none is found.
     */
    public String getI18NString(String key) {
		// The catch also covers a missing bundle, not just a missing key, so either case returns
		// the key unchanged. A null key still throws NullPointerException, which is not caught.
		String rtnVal = key;
		try {
			rtnVal = getTranslatableResourceBundle().getString(key);
		} catch ( MissingResourceException e ) {
			// key was not found - ignore
		}
		return rtnVal;
	}

    /**
     * This message is a convenience method that returns the
     * non-translatable value for the key passed in.
     * <p>
     * If the key is not present in the RB, no exceptions 
     * are thrown; the key is simply returned.
     * 
     * @param key The identifier for the resource item to be looked up.
     * @return The corresponding (non-translatable) resource bundle value, or
     * the key if none is found.
     */
    public String getNonI18NString(String key) {
		// Same fallback as getI18NString, but against the non-translatable bundle.
		String rtnVal = key;
		try {
			rtnVal = getNonTranslatableResourceBundle().getString(key);
		} catch ( MissingResourceException e ) {
			// key was not found - ignore
		}
		return rtnVal;
	}

}
