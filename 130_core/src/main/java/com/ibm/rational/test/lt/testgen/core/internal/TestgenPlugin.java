/*
 * Bundle activator for the test generation core. start and stop set and clear the static instance
 * that getDefault returns, so logError, which logs against that instance, is usable only between
 * those calls. The class also builds error statuses, reads debug options and lazily loads two log
 * resource bundles.
 */
package com.ibm.rational.test.lt.testgen.core.internal;

import com.ibm.rational.test.lt.core.logging.ILTPlugin;
import com.ibm.rational.test.lt.core.logging.ILTSubComponent;
import com.ibm.rational.test.lt.core.logging.PDLog;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.BundleContext;

/**
 * Plug-in activator for the test generation core, also providing logging support.
 *
 */

public class TestgenPlugin extends Plugin implements ILTPlugin, ILTSubComponent
{
	public static final String PLUGIN_ID = "com.ibm.rational.test.lt.testgen.core3"; //$NON-NLS-1$

	private static ResourceBundle nonTranslatableLogBundle = null;
	private static ResourceBundle TranslatableLogBundle = null;
	private static TestgenPlugin plugin;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance.
	 */
	public static TestgenPlugin getDefault() {
		return plugin;
	}

	public static IStatus errorStatus(String msg, Throwable t) {
		return new Status(IStatus.ERROR, PLUGIN_ID, msg, t);
	}

	public void logError(String key, String[] message) {
		PDLog.INSTANCE.log(getDefault(), key, 69, message);
	}

	public void logError(Throwable th) {
		PDLog.INSTANCE.log(getDefault(), "RPTTE0003_TG_PLUGIN_UNEXPECTED_EXCEPTION", 69, th); //$NON-NLS-1$
	}

	public static boolean isDebugEnabled(String id) {
		// For id "gen", this reads option PLUGIN_ID + "/debug/gen". Only the value "true", in any
		// case, enables it.
		String value = Platform.getDebugOption(PLUGIN_ID + "/debug/" + id); //$NON-NLS-1$
		if (value != null && value.equalsIgnoreCase("TRUE")) { //$NON-NLS-1$
			return true;
		}
		return false;
	}

	public  ResourceBundle getTranslatableResourceBundle() {
		try {
			// The bundle is cached in a static field after the first successful load. A missing
			// bundle leaves it null, so the next call tries again.
			if	( TranslatableLogBundle == null ) {
				TranslatableLogBundle = ResourceBundle.getBundle("TestgenCoreTranslatable"); //$NON-NLS-1$
			}
		}
		catch	( MissingResourceException e ) {
			TranslatableLogBundle = null;
		}
		return TranslatableLogBundle;
	}

	public  ResourceBundle getNonTranslatableResourceBundle() {
		try {
			if	( nonTranslatableLogBundle == null ) {
				nonTranslatableLogBundle = ResourceBundle.getBundle("TestgenCoreNonTranslatable"); //$NON-NLS-1$
			}
		}
		catch	( MissingResourceException e ) {
			nonTranslatableLogBundle = null;
		}
		return nonTranslatableLogBundle;
	}
}
