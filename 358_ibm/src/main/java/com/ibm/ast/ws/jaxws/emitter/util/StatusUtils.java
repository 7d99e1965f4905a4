/*
 * Builds Eclipse IStatus objects of error, info or warning severity, each tagged with the emitter
 * plug-in's id so that logs and dialogs attribute them to this plug-in.
 */
package com.ibm.ast.ws.jaxws.emitter.util;

import com.ibm.ast.ws.jaxws.emitter.plugin.JaxWSEmitterPlugin;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Statuses of the JAX-WS emitter's plug-in.
 */
public final class StatusUtils {

	private StatusUtils() {
	}

	public static IStatus errorStatus(String message) {
		// With no throwable, the status carries only the message.
		return errorStatus(message, null);
	}

	public static IStatus errorStatus(String message, Throwable exception) {
		return new Status(IStatus.ERROR, JaxWSEmitterPlugin.PLUGIN_ID, message, exception);
	}

	public static IStatus infoStatus(String message) {
		return new Status(IStatus.INFO, JaxWSEmitterPlugin.PLUGIN_ID, message);
	}

	public static IStatus warningStatus(String message) {
		return new Status(IStatus.WARNING, JaxWSEmitterPlugin.PLUGIN_ID, message);
	}
}
