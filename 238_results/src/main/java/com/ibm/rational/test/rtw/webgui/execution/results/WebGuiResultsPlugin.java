package com.ibm.rational.test.rtw.webgui.execution.results;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class WebGuiResultsPlugin extends AbstractUIPlugin {

    // The plug-in ID
    public static final String PLUGIN_ID = "com.ibm.rational.test.rtw.webgui.execution.results"; //$NON-NLS-1$

    // The shared instance
    private static WebGuiResultsPlugin plugin;

    private ResourceBundle resourceBundle;

    /**
     * Setter for plugin
     * @param wgrPlugin the plugin instance
     */
    private static void setWebGuiResultsPlugin(WebGuiResultsPlugin wgrPlugin) {
        plugin = wgrPlugin;
    }

    /**
     * The constructor
     */
    public WebGuiResultsPlugin() {
        super();
    }

    /**
     * This method is called upon plug-in activation
     */
    @Override
    public void start(BundleContext context) throws Exception {
        super.start(context);
        setWebGuiResultsPlugin(this);
        try {
            // A missing bundle leaves resourceBundle null, and getResourceString then returns the
            // supplied default values.
            resourceBundle = Platform.getResourceBundle(getBundle());
        } catch (MissingResourceException x) {
            resourceBundle = null;
        }
    }

    /**
     * This method is called when the plug-in is stopped
     */
    @Override
    public void stop(BundleContext context) throws Exception {
        // Cleared before super.stop, so getDefault returns null from then on.
        setWebGuiResultsPlugin(null);
        super.stop(context);
    }

    /**
     * Returns the shared instance
     * 
     * @return the shared instance
     */
    public static WebGuiResultsPlugin getDefault() {
        // Null before start and after stop.
        return plugin;
    }

    /**
     * Getter for resourceBundle.
     * @return the resourceBundle
     */
    public ResourceBundle getResourceBundle() {
        return resourceBundle;
    }

    /**
     * Get the resource string if it exists
     * @param key resource key
     * @param defaultVal default value
     * @return resource string
     */
    public String getResourceString(String key, String defaultVal) {
        // Reads the shared instance's bundle, not this instance's.
        WebGuiResultsPlugin plugin = WebGuiResultsPlugin.getDefault();
        ResourceBundle bundle = plugin.getResourceBundle();
        try {
            // With no bundle, or when the bundle lacks the key, defaultVal is returned.
            return (bundle != null) ? bundle.getString(key) : defaultVal;
        } catch (MissingResourceException e) {
            return defaultVal;
        }
    }

    /**
     * Logs an unexpected exception
     * @param t the exception to log
     */
    public void logError(Throwable t) {
        // The message is fixed, so the details come only from the throwable.
        Status status = new Status(Status.ERROR, PLUGIN_ID, "Unexpected exception", t); //$NON-NLS-1$
        getLog().log(status);
    }

}
