/*
 * Stand-in for JST's server tools (org.eclipse.jst.server.core, which Maven Central lacks). No
 * server tools are installed here, so a facet runtime maps to the server runtime of the same name
 * that was registered with addRuntime; none otherwise.
 */
package org.eclipse.jst.server.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.wst.server.core.IRuntime;

public final class FacetUtil {

	private static final Map<String, IRuntime> RUNTIMES = new ConcurrentHashMap<String, IRuntime>();

	private FacetUtil() {
	}

	public static void addRuntime(IRuntime runtime) {
		RUNTIMES.put(runtime.getName(), runtime);
	}

	public static IRuntime getRuntime(org.eclipse.wst.common.project.facet.core.runtime.IRuntime runtime) {
		return runtime == null ? null : RUNTIMES.get(runtime.getName());
	}
}
