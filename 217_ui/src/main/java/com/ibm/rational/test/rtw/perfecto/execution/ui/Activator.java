package com.ibm.rational.test.rtw.perfecto.execution.ui;

import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * The device cloud's execution plug-in: its preference store keeps the cloud's address and offline
 * token that runs pass on.
 */
public class Activator extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "com.ibm.rational.test.rtw.perfecto.execution.ui"; //$NON-NLS-1$

	private static Activator plugin;

	public Activator() {
		plugin = this;
	}

	public static Activator getDefault() {
		return plugin;
	}
}
