/*
 * Turns a formatted log line into an Eclipse Status and writes it to the core plug-in's log.
 */
package com.ibm.rational.test.rit.core.internal.log;

import com.ibm.rational.test.rit.core.RITCoreActivator;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;

public class Logger {

	public static void log(Plugin plugin, String id, String num, String sev, Throwable t, String msg) {
		int severity = IStatus.ERROR;
		
		if (sev.charAt(0) == 'W') {
			severity = IStatus.WARNING;
		} else if (sev.charAt(0) == 'I') {
			severity = IStatus.INFO;
		}
		
		try {
			// Before start or after stop getDefault() returns null, and the caught
			// NullPointerException drops the message.
			RITCoreActivator.getDefault().getLog().log(new Status(severity, plugin == null ? "null-plugin(ritcore)" : plugin.getBundle().getSymbolicName(), msg, t));
		} catch (NullPointerException e) {
			// plug-in log not available, message is dropped
		}
	}


}
