/*
 * Plug-in activator that stores itself in a static field when constructed, loads the plug-in's
 * resource bundle and asks the stub server manager to load servers at start, and clears the static
 * field at stop. The static helpers setHelp and getResourceString reach the instance through
 * getDefault, so they work only while the plug-in is active. Two log-message bundles are looked up
 * on first request and cached. A missing bundle gives null, and the lookup is tried again on the
 * next call.
 */
package com.ibm.rational.test.lt.ws.stubs.ui;

import com.ibm.rational.test.lt.core.logging.ILTPlugin;
import com.ibm.rational.test.lt.ws.stubs.ui.views.StubServerManager;
import com.ibm.rational.ttt.common.ustc.log.ILogMessageProvider;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class WSStubsUIPlugin extends AbstractUIPlugin implements ILTPlugin,ILogMessageProvider {
	/** The plug-in ID */
	public static final String PLUGIN_ID = "com.ibm.rational.test.lt.ws.stubs.ui"; //$NON-NLS-1$

	// the shared instance
	private static WSStubsUIPlugin plugin;

	/**
	 * Filled on first call to getNonTranslatableResourceBundle; null means not loaded yet or not
	 * found.
	 */
	private ResourceBundle nonTranslatableResourceBundle = null;
	private ResourceBundle translatableResourceBundle = null;
	/**
	 * Set in start; stays null when the platform has no bundle, and then getResourceString returns
	 * keys unchanged.
	 */
	private ResourceBundle resourceBundle;
	
	/**
	 * Constructor
	 */
	public WSStubsUIPlugin() {
		// Set in the constructor so getDefault already works before start runs.
		plugin = this;
	}

	/**
	 * start method
	 */
	public void start(BundleContext context) throws Exception {
		super.start(context);
		try {
			resourceBundle = Platform.getResourceBundle(getBundle());
		} catch (MissingResourceException x) {
			resourceBundle = null;
		}
		// Reached even when the bundle lookup fails, because that exception is caught above.
		StubServerManager.INSTANCE.loadServers(false);
	}

	/**
	 * stop method
	 */
	public void stop(BundleContext context) throws Exception {
		// From here on getDefault returns null, so the static helpers must not be called after
		// stop.
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance.
	 */
	public static WSStubsUIPlugin getDefault() {
		return plugin;
	}

	public ResourceBundle getNonTranslatableResourceBundle() {
		// A failed lookup leaves the field null, so each later call retries
		// ResourceBundle.getBundle.
		if (null == this.nonTranslatableResourceBundle) {
			try {
				this.nonTranslatableResourceBundle = ResourceBundle.getBundle("com.ibm.rational.test.lt.ws.stubs.ui.NonTranslatableLogs");
			} catch (MissingResourceException x) {
				this.nonTranslatableResourceBundle = null;
			}
		}
		return this.nonTranslatableResourceBundle;
	}

	public ResourceBundle getTranslatableResourceBundle() {
		if (null == this.translatableResourceBundle) {
			try {
				this.translatableResourceBundle = ResourceBundle.getBundle("com.ibm.rational.test.lt.ws.stubs.ui.TranslatableLogs");
			} catch (MissingResourceException x) {
				this.translatableResourceBundle = null;
			}
		}
		return this.translatableResourceBundle;
	}

	/**
	 * Attach a help context to a control
	 * @param control
	 * @param contextID
	 */
	public static void setHelp(Control control, String contextID) {
		// Needs an active plug-in, since getDefault supplies the workbench.
		getDefault().getWorkbench().getHelpSystem().setHelp(control, contextID);
	}
	
	
	/**
	 * Convenient method to retrieve the string in resource bundle
	 * that correspond to the key given in parameter
	 * @param key
	 * @return the associated resource string
	 */
	public static String getResourceString(String key) {
		ResourceBundle bundle = WSStubsUIPlugin.getDefault().getResourceBundle();
		try {
			// For key "StubEditor_Deploy_Btn", the key text itself comes back when there is no
			// bundle or the bundle lacks that key.
			return (bundle != null) ? bundle.getString(key) : key;
		} catch (MissingResourceException e) {
			return key;
		}
	}

	
	/**
	 * Returns this plugin's resource bundle.
	 */
	public ResourceBundle getResourceBundle() {
		return resourceBundle;
	}	
}
