package com.ibm.ast.ws.jaxws.emitter.util;

import java.util.Locale;

import org.eclipse.wst.server.core.IRuntime;

/**
 * Tells the kinds of WebSphere runtime apart, since they keep the JAX-WS tools in different folders.
 */
public final class ToolsEmitterUtil {

	public enum WebSphereServerType {
		TRADITIONAL, LIBERTY
	}

	private ToolsEmitterUtil() {
	}

	/** Liberty when the runtime's type id names it; the traditional server otherwise. */
	public static WebSphereServerType getWebSphereRuntimeType(IRuntime runtime) {
		String id = runtime.getRuntimeType() == null ? "" : runtime.getRuntimeType().getId(); //$NON-NLS-1$
		return id.toLowerCase(Locale.ENGLISH).contains("liberty") //$NON-NLS-1$
				? WebSphereServerType.LIBERTY : WebSphereServerType.TRADITIONAL;
	}
}
