package com.ibm.rational.test.rtw.perfecto.navigator;

import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * The device cloud's navigator and editor plug-in: its bundle holds their icons.
 */
public class PerfectoNavigatorPlugin extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "com.ibm.rational.test.rtw.perfecto.navigator"; //$NON-NLS-1$

	private static PerfectoNavigatorPlugin plugin;

	public PerfectoNavigatorPlugin() {
		plugin = this;
	}

	public static PerfectoNavigatorPlugin getDefault() {
		return plugin;
	}
}
