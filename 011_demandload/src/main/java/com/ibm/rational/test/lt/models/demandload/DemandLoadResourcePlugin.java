package com.ibm.rational.test.lt.models.demandload;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.BundleContext;

import com.ibm.rational.test.lt.core.logging.ILTPlugin;

/**
 * The demand load resource plug-in: the resources log their messages (catalogued in its bundles)
 * and report their problems through it.
 */
public class DemandLoadResourcePlugin extends Plugin implements ILTPlugin {

	public static final String PLUGIN_ID = "com.ibm.rational.test.lt.models.demandload"; //$NON-NLS-1$

	private static final String PKG_PATH = "com.ibm.rational.test.lt.models.demandload."; //$NON-NLS-1$

	private static DemandLoadResourcePlugin plugin;

	public DemandLoadResourcePlugin() {
		plugin = this;
	}

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	public static DemandLoadResourcePlugin getDefault() {
		return plugin;
	}

	public ResourceBundle getTranslatableResourceBundle() {
		return bundle("DemandLoadTranslatable"); //$NON-NLS-1$
	}

	public ResourceBundle getNonTranslatableResourceBundle() {
		return bundle("DemandLoadNonTranslatable"); //$NON-NLS-1$
	}

	private static ResourceBundle bundle(String name) {
		try {
			return ResourceBundle.getBundle(PKG_PATH + name);
		} catch (MissingResourceException e) {
			return null;
		}
	}

	/** Logs the problem (at the severity of the plug-in's logging levels) with its exception. */
	public void reportError(String message, int severity, Throwable t) {
		getLog().log(new Status(IStatus.ERROR, PLUGIN_ID, severity, message, t));
	}

	/** Logs the step of the work when the plug-in is debugged; the object is what the step is on. */
	public void reportStatus(String message, int severity, Object object) {
		if (isDebugging())
			getLog().log(new Status(IStatus.INFO, PLUGIN_ID, severity, object == null ? message : message + ": " + object, null)); //$NON-NLS-1$
	}
}
