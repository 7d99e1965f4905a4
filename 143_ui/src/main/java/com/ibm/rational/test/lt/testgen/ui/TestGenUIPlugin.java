package com.ibm.rational.test.lt.testgen.ui;

import com.ibm.rational.test.lt.core.logging.ILTPlugin;
import com.ibm.rational.test.lt.testgen.ui.internal.Messages;
import com.ibm.rational.test.lt.testgen.ui.internal.extensibility.TestGenUiExtensionRegistry;

import java.net.URL;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * Single instance registered by the framework through the constructor and reached via
 * getInstance().
 */
public class TestGenUIPlugin extends AbstractUIPlugin implements ILTPlugin {

    public static final String PLUGIN_ID = "com.ibm.rational.test.lt.testgen.ui"; //$NON-NLS-1$

    // The shared instance
    private static TestGenUIPlugin plugin;

    // Resource bundle
    private ResourceBundle translatableResourceBundle;
    private ResourceBundle nonTranslatableResourceBundle;
    private TestGenUiExtensionRegistry extensionRegistry;

    /**
     * The constructor
     */
    public TestGenUIPlugin() {
        // getInstance() returns null until the framework constructs the plugin.
        plugin = this;
    }

    public static String getID() {
        return getInstance().getBundle().getSymbolicName();
    }

    public void stop(BundleContext context) throws Exception {
        // Cleared first, so getInstance() returns null during and after shutdown.
        plugin = null;
        final IEclipsePreferences prefs = InstanceScope.INSTANCE.getNode(PLUGIN_ID);
        // Writes instance-scope preferences, such as autoDataTransform, to storage. If flush()
        // throws, the exception propagates and super.stop() is not reached.
        prefs.flush();
        super.stop(context);
    }

    public static TestGenUIPlugin getInstance() {
        return plugin;
    }

    /**
     * Never throws for a missing key. The key itself comes back when there is no bundle or no
     * entry.
     */
    public static String getString(String key) {
        ResourceBundle bundle = getInstance().getResourceBundle();
        try {
            return (bundle != null) ? bundle.getString(key) : key;
        } catch (MissingResourceException e) {
            return key;
        }
    }

    /**
     * Returns the plugin's resource bundle.
     */
    public ResourceBundle getResourceBundle() {
        // Looked up on each call, unlike the cached bundles below.
        return Platform.getResourceBundle(getBundle());
    }

    public URL getInstallURL() {
        return getBundle().getEntry("/"); //$NON-NLS-1$
    }

    /**
     * Returns the non-translatable resource bundle. These are resources that should NOT be localized.
     */
    public ResourceBundle getNonTranslatableResourceBundle() {
        // Loaded lazily. A missing bundle leaves the field null, so the lookup is retried on every
        // call and null is returned.
        if (nonTranslatableResourceBundle == null) {
            try {
                nonTranslatableResourceBundle = ResourceBundle.getBundle("TestgenUINonTranslatable"); //$NON-NLS-1$
            } catch (MissingResourceException x) {
                nonTranslatableResourceBundle = null;
            }
        }
        return nonTranslatableResourceBundle;
    }

    /**
     * Returns the translatable resource bundle.
     */
    public ResourceBundle getTranslatableResourceBundle() {
        // Same lazy loading as the non-translatable bundle. Null means not found, and the lookup
        // is repeated next time.
        if (translatableResourceBundle == null) {
            try {
                translatableResourceBundle = ResourceBundle.getBundle("TestgenUITranslatable"); //$NON-NLS-1$
            } catch (MissingResourceException x) {
                translatableResourceBundle = null;
            }
        }
        return translatableResourceBundle;
    }

    /**
     * Create an error status from the given message and throwable.
     */
    public static IStatus errorStatus(String message, Throwable t) {
        return new Status(IStatus.ERROR, PLUGIN_ID, message, t);
    }

    /**
     * Write an error log entry
     */
    public void logError(String message) {
        final Status status = new Status(IStatus.ERROR, PLUGIN_ID, message);
        getLog().log(status);
    }

    /**
     * Write an error log entry
     */
    public void logError(String message, Throwable t) {
        final Status status = new Status(IStatus.ERROR, PLUGIN_ID, message, t);
        getLog().log(status);
    }

    /**
     * Write an error log entry
     */
    public void logError(Throwable t) {
        final Status status = new Status(IStatus.ERROR, PLUGIN_ID, Messages.PLUGIN_UNEXPECTED_EXCEPTION, t);
        getLog().log(status);
    }

    /**
     * Write an info log entry
     */
    public void logDebug(String message) {
        final Status status = new Status(IStatus.INFO, PLUGIN_ID, message);
        getLog().log(status);
    }

    /**
     * Write a warning log entry
     */
    public void logWarning(String message) {
        final Status status = new Status(IStatus.WARNING, PLUGIN_ID, message);
        getLog().log(status);
    }

    public TestGenUiExtensionRegistry getExtensionRegistry() {
        // Created lazily on first use and reused afterwards.
        if (extensionRegistry == null) {
            extensionRegistry = new TestGenUiExtensionRegistry();
        }
        return extensionRegistry;
    }

    /** Whether the test generation correlates data automatically (the test generation preference). */
    public static boolean isAutoDataCorrelationEnabled() {
        return getInstance().getPreferenceStore().getBoolean("autoDataCorrelation"); //$NON-NLS-1$
    }

    /**
     * Parse from the platform debug options whether logging of the given option is enabled.
     * 
     * @param option - the option without the plugin id and "/debug/" prefix
     * @return true if the option string exists and is 'true'
     */
    public static boolean isDebugEnabled(final String option) {
        // Example: option "trace" reads "com.ibm.rational.test.lt.testgen.ui/debug/trace". "TRUE"
        // or "true" enables it; any other value, or none, does not.
        final String result = Platform.getDebugOption(PLUGIN_ID + "/debug/" + option); //$NON-NLS-1$
        return (result != null && result.equalsIgnoreCase("TRUE")); //$NON-NLS-1$
    }
}
