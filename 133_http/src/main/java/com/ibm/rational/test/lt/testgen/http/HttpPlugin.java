package com.ibm.rational.test.lt.testgen.http;

import com.ibm.rational.test.lt.core.logging.ILTPlugin;
import com.ibm.rational.test.lt.testgen.core.ITestgenStatusReporter;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class HttpPlugin extends AbstractUIPlugin implements ILTPlugin {

	public static final String IMG_PWD = "icons/pwd.gif";
	public static final String ID = "com.ibm.rational.test.lt.testgen.http";
	// The shared instance.
	private static HttpPlugin plugin;

	private static ResourceBundle resourceBundle;
	
	// loaded lazily by their getters
	private ResourceBundle translatableResourceBundle;
	private ResourceBundle nonTranslatableResourceBundle;
	
	ITestgenStatusReporter statusReporter = null;
	
	/**
	 * The constructor.
	 */
	public HttpPlugin() {
		super();
		// getDefault returns null until the platform has constructed this plugin.
		plugin = this;
	}

	/**
	 * This method is called upon plug-in activation
	 */
	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		try {
			// Fills the static bundle used by getResourceString. A missing bundle leaves it null;
			// any other exception is only printed and leaves the previous value.
			resourceBundle = ResourceBundle.getBundle("TestgenHttpTranslatable"); //$NON-NLS-1$
		} catch (MissingResourceException x) {
			resourceBundle = null;
		} catch (Exception ex) {
			System.err.println(ex);
		}		
	}

	/**
	 * Returns the shared instance.
	 */
	public static HttpPlugin getDefault() {
		return plugin;
	}

	/**
	 * Returns the workspace instance.
	 */
	public static IWorkspace getWorkspace() {
		return ResourcesPlugin.getWorkspace();
	}

	/**
	 * Returns the string from the plugin's resource bundle, or 'key' if not
	 * found.
	 */
	public static String getResourceString(String key) {
		try {
			// Uses the resourceBundle loaded by start; when it is null the lookup goes
			// straight to the plugin's own resources below.
			if (resourceBundle == null) {
				throw new MissingResourceException("TestgenHttpTranslatable", HttpPlugin.class.getName(), key); //$NON-NLS-1$
			}
			return resourceBundle.getString(key);
		} catch (MissingResourceException e) {
			// not in the resource bundle, try the plugin's own resources
			try {
				// Fallback to the plugin's own resources; the key itself is returned when both
				// lookups fail.
				return Platform.getResourceString(getDefault().getBundle(), key);
			} catch (MissingResourceException e1) {
				return key;
			}
		}
	}
	
	/**
	 * Returns the text of the user interface (labels, tabs, tool tips) of that key in the plug-in's
	 * translatable bundle, or 'key' if not found.
	 */
	public static String getUiResourceString(String key) {
		try {
			return getDefault().getTranslatableResourceBundle().getString(key);
		} catch (RuntimeException e) {
			return key;
		}
	}

	public ResourceBundle getTranslatableResourceBundle() {
		// A missing bundle stays null, so the lookup is retried on every call.
		if (translatableResourceBundle == null) {
			try {
				translatableResourceBundle = ResourceBundle.getBundle("TestgenHttpTranslatable"); //$NON-NLS-1$
			} catch (MissingResourceException x) {
				translatableResourceBundle = null;
			}
		}
		return translatableResourceBundle;
	}
	
	public ResourceBundle getNonTranslatableResourceBundle() {
		// Same lazy loading as the translatable bundle; null is returned while the bundle is
		// missing.
		if (nonTranslatableResourceBundle == null) {
			try {				
				nonTranslatableResourceBundle = ResourceBundle.getBundle("TestgenHttpNonTranslatable"); //$NON-NLS-1$
			} catch (MissingResourceException x) {
				nonTranslatableResourceBundle = null;
			}
		}
		return nonTranslatableResourceBundle;
	}
	
	public void setStatusReporter(ITestgenStatusReporter sr) {
		statusReporter = sr; 
	}
	
	public ITestgenStatusReporter getStatusReporter() {
		return statusReporter; 
	}		

}
