package com.ibm.ast.ws.jaxws.emitter.util;

import com.ibm.ast.ws.jaxws.emitter.tools.plugin.JaxWSEmitterPlugin;

import org.eclipse.core.runtime.Platform;

/**
 * Settings of the JAX-WS tools' runs, from the emitter tools plug-in's debug options.
 */
public final class ToolsSettings {

	private ToolsSettings() {
	}

	/**
	 * @return true if the platform is in debug mode and the tools' trace option is "true": the
	 *         tools' arguments are then logged
	 */
	public static boolean isTraceMode() {
		return Platform.inDebugMode() && "true".equals(Platform.getDebugOption(JaxWSEmitterPlugin.PLUGIN_ID + "/trace"));
	}
}
