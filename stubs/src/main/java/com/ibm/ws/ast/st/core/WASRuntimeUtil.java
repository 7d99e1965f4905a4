/*
 * Stand-in for the WebSphere server tools (com.ibm.ws.ast.st.core, a host's): which WebSphere
 * version a server runtime is, by its runtime type's id.
 */
package com.ibm.ws.ast.st.core;

import org.eclipse.wst.server.core.IRuntime;

public final class WASRuntimeUtil {

	private WASRuntimeUtil() {
	}

	/** Whether the runtime's type is WebSphere 8.5's ("com.ibm.ws.ast.st.runtime.v85..."). */
	public static boolean isWASv85Runtime(IRuntime runtime) {
		return runtime != null && runtime.getRuntimeType() != null
				&& runtime.getRuntimeType().getId().startsWith("com.ibm.ws.ast.st.runtime.v85"); //$NON-NLS-1$
	}
}
