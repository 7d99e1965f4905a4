/*
 * Holds the running plug-in instance in a static field so any code can reach it through
 * getDefault(), and wraps plain messages as error statuses for the plug-in log.
 */
package com.ibm.rqm.adapter.rtc.service;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.BundleContext;

public class AdapterServicePlugin extends Plugin {

	public static final String PLUGIN_ID = "com.ibm.rqm.adapter.rtc.service"; //$NON-NLS-1$

	private static AdapterServicePlugin fgDefault;

	public AdapterServicePlugin() {
		fgDefault = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		// The static field is cleared before the superclass stops, so getDefault() returns null
		// once the bundle has stopped.
		fgDefault = null;
		super.stop(context);
	}

	public static AdapterServicePlugin getDefault() {
		return fgDefault;
	}
	
	public void log(IStatus status) {
		getLog().log(status);
	}
	
	public void log(String message, Exception x) {
		log(new Status(IStatus.ERROR, AdapterServicePlugin.PLUGIN_ID, IStatus.ERROR, message, x));
	}

	public void log(String message) {
		log(new Status(IStatus.ERROR, AdapterServicePlugin.PLUGIN_ID, IStatus.ERROR, message, null));
	}
}
