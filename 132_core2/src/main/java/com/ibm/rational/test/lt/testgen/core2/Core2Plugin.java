package com.ibm.rational.test.lt.testgen.core2;

import com.ibm.rational.test.lt.core.logging.ILTPlugin;
import com.ibm.rational.test.lt.testgen.core2.internal.util.LogUtil;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The central plugin class for the Test Generator Core (Version 2) bundle.
 * <p>
 * This is a singleton class and can be accessed at {@link #getInstance()}.
 * <p>
 * 
 */
public class Core2Plugin extends AbstractUIPlugin implements ILTPlugin {

    // The singleton instance
    private static Core2Plugin instance;

    // Testgen resource bundle
    private ResourceBundle resourceBundle;
    /**
     * Loaded lazily on first call; stays null if no bundle of this base name is found.
     */
    private ResourceBundle translatableResourceBundle;
    private ResourceBundle nonTranslatableResourceBundle;

    // The log util for the Test Generator component
    private static LogUtil testgenLog;


    /**
     * Constructor.
     */
    public Core2Plugin() {
        // The static instance is set only when this plugin is constructed, so getDefault() and
        // getInstance() return null before that.
        instance = this;
    }

    /**
     * @return the default instance
     * 
     */
    public static Core2Plugin getDefault() {
        return instance;
    }

    /**
     * @return the singleton instance of Core2Plugin.
     * 
     */
    public static Core2Plugin getInstance() {
        return instance;
    }

    /**
     * Gets the workspace.
     * 
     * @return the workspace.
     */
    public static IWorkspace getWorkspace() {
        return ResourcesPlugin.getWorkspace();
    }

    /**
     * Returns the localized string for the given key.
     * <p>
     * The local resource bundle is searched first. If the key is not found
     * there, the Eclipse {@link Platform} is asked to resolve the key against
     * this plugin's bundle. If neither finds it, the key itself is returned.
     * 
     * @param key the key.
     * @return the localized string for the given key.
     */
    public static String getResourceString(final String key) {
        // Uses the bundle loaded in start(), so the plugin must have been started before any key
        // lookup.
        ResourceBundle bundle = getDefault().getResourceBundle();
        try {
            if (bundle == null) {
                throw new MissingResourceException(key, Core2Plugin.class.getName(), key);
            }
            return bundle.getString(key);
        } catch (MissingResourceException e) {
            try {
                // fall back to the Platform lookup on this plugin's bundle
                return Platform.getResourceString(getDefault().getBundle(), key);
            } catch (MissingResourceException ex) {
                // else, return the key
                return key;
            }
        }
    }



    /**
     * @return the translatable resource bundle, or <code>null</code> if it
     *         cannot be found.
     * 
     */
    public ResourceBundle getTranslatableResourceBundle() {
        // A missing bundle leaves the field null, so every later call repeats the lookup rather
        // than caching the failure.
        if (translatableResourceBundle == null) {
            try {
                translatableResourceBundle = ResourceBundle
                        .getBundle("TestgenCore2Translatable");
            } catch (MissingResourceException e) {
                translatableResourceBundle = null;
            }
        }
        return translatableResourceBundle;
    }

    /**
     * @return the non-translatable resource bundle, or <code>null</code> if it
     *         cannot be found.
     * 
     */
    public ResourceBundle getNonTranslatableResourceBundle() {
        if (nonTranslatableResourceBundle == null) {
            try {
                nonTranslatableResourceBundle = ResourceBundle
                        .getBundle("TestgenCore2NonTranslatable");
            } catch (MissingResourceException e) {
                nonTranslatableResourceBundle = null;
            }
        }
        return nonTranslatableResourceBundle;
    }

    /**
     * @return the resource bundle loaded at plugin start, or <code>null</code>.
     * 
     */
    public ResourceBundle getResourceBundle() {
        return resourceBundle;
    }

    /**
     * @return the log util for the Test Generator component.
     * 
     */
    public LogUtil getTestgenLog() {
        return testgenLog;
    }

    /**
     * @see AbstractUIPlugin#start(BundleContext)
     */
    @Override
    public void start(BundleContext context) throws Exception {
        super.start(context);
        // TestGenerator copies this log into a static field when its class loads, so start() must
        // run before TestGenerator is first used.
        testgenLog = LogUtil.getLogForComponent(getBundle()
                .getSymbolicName());
        try {
            // Same base name as the translatable bundle, but held in its own field and loaded
            // eagerly here.
            resourceBundle = ResourceBundle.getBundle("TestgenCore2Translatable");
        } catch (MissingResourceException e) {
            resourceBundle = null;
        }
    }
}
