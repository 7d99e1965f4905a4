package com.ibm.ast.ws.jaxws.emitter.plugin;

/**
 * The JAX-WS emitter's base plug-in: its id, and its debug option, which the tools plug-in reads.
 */
public final class JaxWSEmitterPlugin {

	public static final String PLUGIN_ID = "com.ibm.ast.ws.jaxws.emitter"; //$NON-NLS-1$

	private JaxWSEmitterPlugin() {
	}

	public static boolean isDebugMode() {
		return com.ibm.ast.ws.jaxws.emitter.tools.plugin.JaxWSEmitterPlugin.isDebugMode();
	}
}
