package com.ibm.rational.test.lt.execution.ui;

import com.ibm.rational.test.lt.core.logging.ILTPlugin;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The execution UI plug-in: the workbench's control of the runs that it starts, and their messages
 * (its plugin.properties), and of its problem determination log (ExecutionUITranslatable).
 */
public class ExecutionUIPlugin extends AbstractUIPlugin implements ILTPlugin {

	public static final String PLUGIN_ID = "com.ibm.rational.test.lt.execution.ui"; //$NON-NLS-1$

	private static ExecutionUIPlugin plugin;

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

	public static ExecutionUIPlugin getDefault() {
		return plugin;
	}

	@Override
	public ResourceBundle getTranslatableResourceBundle() {
		return ResourceBundle.getBundle("ExecutionUITranslatable"); //$NON-NLS-1$
	}

	@Override
	public ResourceBundle getNonTranslatableResourceBundle() {
		return ResourceBundle.getBundle("ExecutionUINonTranslatable"); //$NON-NLS-1$
	}

	/** The message of that key filled with the values, or the key itself when there is none. */
	public static String getResourceString(String key, Object... values) {
		try {
			ResourceBundle bundle = Platform.getResourceBundle(Platform.getBundle(PLUGIN_ID));
			return MessageFormat.format(bundle.getString(key), values);
		} catch (MissingResourceException e) {
			return key;
		}
	}
}
