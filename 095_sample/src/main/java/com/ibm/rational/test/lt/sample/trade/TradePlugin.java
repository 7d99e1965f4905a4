package com.ibm.rational.test.lt.sample.trade;

import java.util.MissingResourceException;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The plug-in of the samples: its texts (the plug-in's localization) and images.
 */
public class TradePlugin extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "com.ibm.rational.test.lt.sample.trade"; //$NON-NLS-1$

	private static TradePlugin plugin;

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

	public static TradePlugin getDefault() {
		return plugin;
	}

	/** @return the text of the key in the plug-in's localization, the key itself when it has none */
	public static String getResourceString(String key) {
		try {
			return Platform.getResourceBundle(getDefault().getBundle()).getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}

	/** @return the image of the path in the plug-in */
	public ImageDescriptor getImageDescriptor(String path) {
		return imageDescriptorFromPlugin(PLUGIN_ID, path);
	}
}
