/*
 * Builds the plugin's singleton and lazily loads two resource bundles whose base names are this
 * package's path plus a suffix. Once found, a bundle is cached in an instance field. getI18NString
 * looks up translated text through the default instance's translatable bundle.
 */
package com.ibm.rational.test.lt.models.behavior;

import com.ibm.rational.test.lt.core.logging.ILTPlugin;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.core.runtime.Plugin;

public class LTModelPlugin extends Plugin implements ILTPlugin {

	private static String PKG_PATH = "com.ibm.rational.test.lt.models.behavior."; //$NON-NLS-1$
	private static String TRANSLATABLE = "LTModelTranslatable"; //$NON-NLS-1$
	private static String NON_TRANSLATABLE = "LTModelNonTranslatable"; //$NON-NLS-1$

	private ResourceBundle translatableResourceBundle = null;
	private ResourceBundle nonTranslatableResourceBundle = null;

	private static LTModelPlugin plugin = null;

	public LTModelPlugin() {
		super();
		// The static reference is overwritten by each construction, and getDefault returns null
		// until a constructor has run.
		plugin = this;
	}

	public LTModelPlugin(IPluginDescriptor descriptor) {
		super(descriptor);
		plugin = this;
	}

	public static LTModelPlugin getDefault() {
		return plugin;
	}

	public ResourceBundle getNonTranslatableResourceBundle() {
		// A missing bundle leaves the field null, so the load is tried again on every later call.
		if (nonTranslatableResourceBundle == null) {
			try {
				nonTranslatableResourceBundle = ResourceBundle.getBundle(PKG_PATH + NON_TRANSLATABLE);
			} catch (MissingResourceException e) {
				nonTranslatableResourceBundle = null;
			}
		}
		return nonTranslatableResourceBundle;
	}

	public ResourceBundle getTranslatableResourceBundle() {
		if (translatableResourceBundle == null) {
			try {
				translatableResourceBundle = ResourceBundle.getBundle(PKG_PATH + TRANSLATABLE);
			} catch (MissingResourceException e) {
				translatableResourceBundle = null;
			}
		}
		return translatableResourceBundle;
	}

    /**
     * Get the I18N string for the specified key
     * @param key
     * @return I18N string
     */
    public static String getI18NString(String key) {
    	// The key itself is the fallback. For example, an absent key "foo" returns "foo" after the
    	// exception is printed to standard output.
    	String result = key;
    	
        try {
            result = getDefault().getTranslatableResourceBundle().getString(key); 
        } catch (MissingResourceException e) {
        	System.out.println(e);
        }
        return result;
    }

}
