/*
 * Bundle activator for the stats compatibility plug-in that also serves as its IStatsLog. Each log
 * call becomes an Eclipse Status filed under PLUGIN_ID in the bundle log. The running instance is
 * kept in a static field between start and stop, so static helpers and other classes can reach it
 * through getDefault. Debug, migration and dump switches are read from Platform debug options
 * whose keys are PLUGIN_ID, a slash, a group name and the option name.
 */
package com.ibm.rational.test.lt.result2stats.internal;

import com.ibm.rational.test.lt.execution.stats.IStatsLog;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class StatsCompatibilityPlugin extends AbstractUIPlugin implements IStatsLog {

	public static final String PLUGIN_ID = "com.ibm.rational.test.lt.execution.stats.compatibility"; //$NON-NLS-1$
	
	/**
	 * Set only while the bundle is active; getDefault returns null before start and after stop, so
	 * callers that log through it need an active bundle.
	 */
	private static StatsCompatibilityPlugin plugin;
	
	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Assigned after super.start, so the instance is published only once the base plug-in is
		// initialised.
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		// Cleared before super.stop, so getDefault no longer hands out the instance while the base
		// plug-in shuts down.
		plugin = null;
		super.stop(context);
	}

	public static StatsCompatibilityPlugin getDefault() {
		return plugin;
	}

	//---- Status and exceptions ------------------------------

	public static CoreException embedException(String msg, Throwable t) {
		return new CoreException(getStatus(msg,t));
	}

	/**
	 * Always ERROR severity; embedException wraps this same status, so thrown and logged failures
	 * carry the same plug-in id and severity.
	 */
	public static IStatus getStatus(String msg, Throwable t) {		
		return new org.eclipse.core.runtime.Status(IStatus.ERROR,PLUGIN_ID,msg,t);
	}
	
	
	//---- Logging methods ------------------------------
	
	@Override
	public void logError(String msg) {
		Status status = new Status(Status.ERROR,PLUGIN_ID,msg);
		getLog().log(status);
	}

	@Override
	public void logError(String msg, Throwable t) {
		Status status = new Status(Status.ERROR,PLUGIN_ID,msg,t);
		getLog().log(status);
	}

	@Override
	public void logError(Throwable t) {
		Status status = new Status(Status.ERROR,PLUGIN_ID,"Unexpected exception",t); //$NON-NLS-1$
		getLog().log(status);
	}

	@Override
	public void logDebug(String msg) {
		// Debug messages are logged at INFO severity through the same bundle log as errors and
		// warnings.
		Status status = new Status(Status.INFO,PLUGIN_ID,msg);
		getLog().log(status);
	}

	@Override
	public void logWarning(String msg) {
		Status status = new Status(Status.WARNING,PLUGIN_ID,msg);
		getLog().log(status);
	}

	//---- Debug, migrate and dump options ------------------------------

	public String getDebugOption(String option) {
		return Platform.getDebugOption(StatsCompatibilityPlugin.PLUGIN_ID+"/"+option); //$NON-NLS-1$
	}
	
	public static boolean isMigrationEnabled(String option) {
		String value = Platform.getDebugOption(StatsCompatibilityPlugin.PLUGIN_ID+"/migrate/"+option); //$NON-NLS-1$
		// Only a case-insensitive "true" enables the option; an absent key or any other value
		// gives false. For example, option "x" reads the key PLUGIN_ID + "/migrate/x".
		if (value != null && value.equalsIgnoreCase("TRUE")) //$NON-NLS-1$
			return true;
		return false;
	}

	public static boolean isDebugEnabled(String option) {
		String value = Platform.getDebugOption(StatsCompatibilityPlugin.PLUGIN_ID+"/debug/"+option); //$NON-NLS-1$
		if (value != null && value.equalsIgnoreCase("TRUE")) //$NON-NLS-1$
			return true;
		return false;
	}
	
	/**
	 * @param option
	 * @return The output file if provided, null otherwise
	 */
	public static String getDumpOption(String option) {
		String ret = Platform.getDebugOption(StatsCompatibilityPlugin.PLUGIN_ID+"/dump/"+option); //$NON-NLS-1$
		// An absent value and an empty value both mean no dump file. isDumpEnabled reads this same
		// key, so a value of "true" enables the dump and is also returned here as the string
		// itself.
		if (ret == null)
			return null;
		if (ret.isEmpty())
			return null;
		return ret;
	}

	public static boolean isDumpEnabled(String option) {
		String value = Platform.getDebugOption(StatsCompatibilityPlugin.PLUGIN_ID+"/dump/"+option); //$NON-NLS-1$
		if (value != null && value.equalsIgnoreCase("TRUE")) //$NON-NLS-1$
			return true;
		return false;
	}
}
