/*
 * Bundle activator for this navigator plug-in. It records the running instance in a static field
 * between start and stop so that other code can reach it through getDefault. It also offers
 * logging helpers that wrap a message and an optional throwable in a Status tagged with PLUGIN_ID
 * and write it to the plug-in log.
 */
package com.ibm.rational.test.lt.navigator.java;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class LtJavaNavigatorPlugin extends AbstractUIPlugin
{
	public static final  String PLUGIN_ID = "com.ibm.rational.test.lt.navigator.java"; //$NON-NLS-1$
	/**
	 * Set only while the bundle is started, so getDefault returns null before start and after
	 * stop.
	 */
	private static LtJavaNavigatorPlugin plugin;

	public LtJavaNavigatorPlugin() {
		super();
	}

	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin=this;
	}

	public void stop(BundleContext context) throws Exception {
		plugin=null;
		super.stop(context);
	}
	
	public static LtJavaNavigatorPlugin getDefault() {
		return plugin;
	}
	
	public void logError(String msg) {
		Status status = new Status(IStatus.ERROR,PLUGIN_ID,msg);
		getLog().log(status);
	}
	
	public void logError(String msg,Throwable t) {
		Status status = new Status(IStatus.ERROR,PLUGIN_ID,msg,t);
		getLog().log(status);
	}
	
	public void logError(Throwable t) {
		Status status = new Status(IStatus.ERROR,PLUGIN_ID,"Unexpected exception",t); //$NON-NLS-1$
		getLog().log(status);
	}
	
	public void logDebug(String msg)
	{
		// Written at INFO severity, because IStatus has no debug level.
		Status status = new Status(IStatus.INFO,PLUGIN_ID,msg);
		getLog().log(status);
	}
	
	public void logWarning(String msg)
	{
		Status status = new Status(IStatus.WARNING,PLUGIN_ID,msg);
		getLog().log(status);
	}
	
}
