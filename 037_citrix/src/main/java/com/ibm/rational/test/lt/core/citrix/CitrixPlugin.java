package com.ibm.rational.test.lt.core.citrix;

import java.io.File;
import java.io.IOException;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The plug-in class of the Citrix core: its preferences (the recorder's snapshot and preview
 * settings, see PreferenceCst) and its install folder, which holds the client's helpers and the
 * recorder's icons.
 */
public class CitrixPlugin extends AbstractUIPlugin {

	public static final String pluginId = "com.ibm.rational.test.lt.core.citrix"; //$NON-NLS-1$

	private static CitrixPlugin plugin;

	public CitrixPlugin() {
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		savePluginPreferences();
		super.stop(context);
	}

	public static CitrixPlugin getDefault() {
		return plugin;
	}

	/**
	 * The folder of this plug-in's files, without a trailing separator.
	 */
	public String getDLLPath() {
		try {
			File dir = FileLocator.getBundleFile(getBundle());
			return dir.getAbsolutePath();
		} catch (IOException e) {
			getLog().error(e.getMessage(), e);
			return ""; //$NON-NLS-1$
		}
	}
}
