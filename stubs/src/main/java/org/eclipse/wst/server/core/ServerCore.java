/*
 * Stand-in for WST's server tools (org.eclipse.wst.server.core, which Maven Central lacks). No
 * server tools are installed here, so the servers are those defined with addServer; a server is
 * found by its id.
 */
package org.eclipse.wst.server.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ServerCore {

	private static final Map<String, IServer> SERVERS = new ConcurrentHashMap<String, IServer>();

	private ServerCore() {
	}

	public static void addServer(IServer server) {
		SERVERS.put(server.getId(), server);
	}

	public static IServer findServer(String id) {
		return id == null ? null : SERVERS.get(id);
	}
}
