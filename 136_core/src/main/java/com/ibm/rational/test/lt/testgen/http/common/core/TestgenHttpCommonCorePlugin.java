package com.ibm.rational.test.lt.testgen.http.common.core;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.BundleContext;

/**
 * Plugin activator. getDefault returns the running instance only between start and stop, and null
 * before start or after stop.
 */
public class TestgenHttpCommonCorePlugin extends Plugin {

	public static final String PLUGIN_ID = "com.ibm.rational.test.lt.testgen.http.common.core"; //$NON-NLS-1$

	public static final String PROXY_HTTP_CONVERTER_ID = PLUGIN_ID + ".proxy2Http";
	public static final String AUTH_AGGREGATOR_ID = PLUGIN_ID + ".authPacketGenerator";
	
	private static TestgenHttpCommonCorePlugin plugin;
	
	public TestgenHttpCommonCorePlugin() {
		super();
	}

	public void start(BundleContext context) throws Exception {
		super.start(context);
		// The instance is published only after super.start has finished, so getDefault never
		// returns a half-started plugin.
		plugin = this;
	}

	public void stop(BundleContext context) throws Exception {
		// Cleared before super.stop, so callers of getDefault see null while the bundle is
		// shutting down.
		plugin = null;
		super.stop(context);
	}

	public static TestgenHttpCommonCorePlugin getDefault() {
		return plugin;
	}
	
	/**
	 * Tells if a debug option is enabled
	 * @param debugOption le code de l'option, sans le préfixe com.ibm.rational.test.lt.testgen.http.common.core/debug/
	 * @return true si l'option est définie à TRUE, false dans tout autre cas
	 */
	public static boolean isDebugEnabled(String debugOption) {
		// For debugOption "parser" this reads PLUGIN_ID + "/debug/parser". Only "true" in any
		// letter case gives true; an unset option (null) or any other value gives false.
		String value = Platform.getDebugOption(PLUGIN_ID + "/debug/" + debugOption);
		if (value != null && value.equalsIgnoreCase("TRUE")) return true;
		return false;
	}
	
	public static IStatus errorStatus(String msg, Throwable t) {
		return new Status(IStatus.ERROR, PLUGIN_ID, msg, t);
	}
	
	/**
	 * Logs an error
	 * @param msg
	 */
	public void logError(String msg) {
		IStatus info = new Status(IStatus.ERROR, PLUGIN_ID, msg);
		getLog().log(info);
	}
	
	/**
	 * Logs an error with an exception
	 * @param t
	 * @param msg
	 */
	public void logError(String msg, Throwable t) {
		IStatus info = new Status(IStatus.ERROR, PLUGIN_ID, msg, t);
		getLog().log(info);
	}
	
	/**
	 * Logs an error with an exception
	 * @param t
	 */
	public void logError(Throwable t) {
		IStatus info = new Status(IStatus.ERROR, PLUGIN_ID, "Unexpected exception", t);
		getLog().log(info);
	}
	
	/**
	 * Logs a debug message
	 * @param msg
	 */
	public void logDebug(String msg) {
		IStatus info = new Status(IStatus.INFO, PLUGIN_ID, msg);
		getLog().log(info);
	}

	/**
	 * Logs a warning message
	 * @param msg
	 */
	public void logWarning(String msg) {
		IStatus info = new Status(IStatus.WARNING, PLUGIN_ID, msg);
		getLog().log(info);
	}
	
}
