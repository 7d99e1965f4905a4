/*
 * Stand-in for the modeling tool's (a host's) tracing: a message or a caught exception goes to the
 * plug-in's log when the plug-in's debug option of that name is "true".
 */
package com.ibm.xtools.common.core.internal.util;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;

public final class Trace {

	private Trace() {
	}

	private static boolean on(Plugin plugin, String option) {
		return plugin != null && "true".equalsIgnoreCase(Platform.getDebugOption(option)); //$NON-NLS-1$
	}

	public static void trace(Plugin plugin, String option, String message) {
		if (on(plugin, option))
			plugin.getLog().log(new Status(IStatus.INFO, plugin.getBundle().getSymbolicName(), message));
	}

	public static void catching(Plugin plugin, String option, Class<?> clazz, String methodName, Throwable throwable) {
		if (on(plugin, option))
			plugin.getLog().log(new Status(IStatus.INFO, plugin.getBundle().getSymbolicName(),
					clazz.getName() + '.' + methodName, throwable));
	}
}
