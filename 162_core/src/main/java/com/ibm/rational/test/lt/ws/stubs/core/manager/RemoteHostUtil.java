package com.ibm.rational.test.lt.ws.stubs.core.manager;

import com.ibm.rational.test.common.schedule.RemoteHost;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The stub server's ports on a remote host, which the schedule's host does not hold: the stub
 * server's defaults until they are set. No host (the local server) keeps none.
 */
public class RemoteHostUtil {

	public static final int DEFAULT_HTTP_PORT = 8580;
	public static final int DEFAULT_HTTPS_PORT = 8543;

	private static final Map<RemoteHost, int[]> PORTS = new WeakHashMap<RemoteHost, int[]>();

	private RemoteHostUtil() {
	}

	public static synchronized int getHttpPort(RemoteHost host) {
		return ports(host)[0];
	}

	public static synchronized int getHttpsPort(RemoteHost host) {
		return ports(host)[1];
	}

	public static synchronized void setHttpPort(RemoteHost host, int port) {
		if (host != null)
			ports(host)[0] = port;
	}

	public static synchronized void setHttpsPort(RemoteHost host, int port) {
		if (host != null)
			ports(host)[1] = port;
	}

	private static int[] ports(RemoteHost host) {
		if (host == null)
			return new int[] { DEFAULT_HTTP_PORT, DEFAULT_HTTPS_PORT };
		return PORTS.computeIfAbsent(host, h -> new int[] { DEFAULT_HTTP_PORT, DEFAULT_HTTPS_PORT });
	}
}
