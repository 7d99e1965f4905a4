package com.ibm.rational.test.lt.recorder.http.common.ui;

import com.ibm.rational.test.lt.recorder.http.common.ui.internal.Messages;

import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The plugin class.
 */
public class RecorderHttpCommonUiPlugin extends AbstractUIPlugin {
	
	
	/**
	 * The Eclipse plugin ID for RPT Browser recorder.
	 */
	public static final String PLUGIN_ID = "com.ibm.rational.test.lt.recorder.http.common.ui"; //$NON-NLS-1$

    /**
     * ID for the Internet Explorer browser recorder client.
     */
    public static final String IE_CLIENT_ID = "com.ibm.rational.test.lt.recorder.http.common.ui.ie"; //$NON-NLS-1$ 

    /**
     * ID for the Firefox browser recorder client.
     */
    public static final String FIREFOX_CLIENT_ID = "com.ibm.rational.test.lt.recorder.http.common.ui.firefox"; //$NON-NLS-1$
    
    /**
     * Property of firefox instance object.
     */
    public static final String FIREFOX_INSTANCE_UTIL_PROPERTY = "firefoxInstanceUtilProperty"; //$NON-NLS-1$
    
	/**
	 * Extensions are listed without a leading dot, for example "p12" rather than ".p12".
	 */
	private static final String[] certificateExtensions = new String[] { "jks", "p12", "pkcs12", "rcs" };
	/**
	 * Arrays.asList gives a fixed-size view of the array, so add or remove on this list throws
	 * UnsupportedOperationException.
	 */
	public static final List<String> certificateExtensionsList = Arrays.asList(certificateExtensions);

    /**
	 * The constructor.
	 */
	public RecorderHttpCommonUiPlugin() {
	}

	/**
	 * This method is called upon plug-in activation
	 */
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// The instance is published only after base activation has completed, so getDefault never
		// hands out a half-started plugin.
		plugin = this;
	}

	/**
	 * This method is called when the plug-in is stopped
	 */
	public void stop(BundleContext context) throws Exception {
	    // Cleared before base shutdown, so getDefault returns null as soon as stopping begins.
	    plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance.
	 */
	public static RecorderHttpCommonUiPlugin getDefault() {
		// Null before start and after stop.
		return plugin;
	}

	/**
	 * Returns the string from the plug-in's resource bundle.
	 */
	public static String getResourceString(String key) {
		// Only usable while the plugin is active, since getDefault is null otherwise; an absent
		// key makes ResourceBundle.getString throw MissingResourceException.
		return RecorderHttpCommonUiPlugin.getDefault().getResourceBundle().getString(key);
	}

	/**
	 * Returns the plugin's resource bundle,
	 */
	private ResourceBundle getResourceBundle() {
		// Loaded on first use and cached for the lifetime of this instance.
		if (resourceBundle == null)
			resourceBundle = Platform.getResourceBundle(getBundle());
		return resourceBundle;
	}	
	
	/**
	 * Create an error status with the given exception
	 * @param msg The detail error message
	 * @param t The corresponding exception
	 * @return An error status
	 */
	public static IStatus errorStatus(String msg, Throwable t) {
		return new Status(IStatus.ERROR, PLUGIN_ID, msg, t);
	}
	
	/**
	 * Shortcut for logging an error message<br>
	 * This will append the message to the Eclipse error log
	 * @param msg The message to log
	 */
	public void logError(String msg) {
		final IStatus status = new Status(IStatus.ERROR, PLUGIN_ID, msg);
		getLog().log(status);
	}

	/**
	 * Shortcut for logging an error message with a corresponding exception<br>
	 * This will append the message to the Eclipse error log
	 * @param msg The message to log
	 * @param t   A corresponding exception
	 */
	public void logError(String msg, Throwable t) {
		final IStatus status = new Status(IStatus.ERROR, PLUGIN_ID, msg, t);
		getLog().log(status);
	}

	/**
	 * Shortcut for an "unexpected exception" error
	 * @param t The corresponding exception
	 */
	public void logError(Throwable t) {
		// The message is the fixed localized text; the detail is carried only by the throwable.
		final IStatus status = new Status(IStatus.ERROR, PLUGIN_ID, Messages.PLUGIN_UNEXPECTED_EXCEPTION, t);
		getLog().log(status);
	}
	
	/**
	 * Shortcut for logging an info message<br>
	 * This will append the message to the Eclipse error log
	 * @param msg The message to log
	 */
	public void logDebug(String msg) {
		// Despite the name, this is written at INFO severity to the same log as errors and
		// warnings.
		final IStatus status = new Status(IStatus.INFO, PLUGIN_ID, msg);
		getLog().log(status);
	}

	/**
	 * Shortcut for logging a warn message<br>
	 * This will append the message to the Eclipse error log
	 * @param msg The message to log
	 */
	public void logWarning(String msg) {
		final IStatus status = new Status(IStatus.WARNING, PLUGIN_ID, msg);
		getLog().log(status);
	}

	/**
	 * Assigned in start and cleared in stop.
	 */
	private static RecorderHttpCommonUiPlugin plugin;
	private ResourceBundle resourceBundle;

}
