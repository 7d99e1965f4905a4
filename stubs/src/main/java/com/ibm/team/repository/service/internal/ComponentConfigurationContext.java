// Stand-in for the team server (the repository that the servlets run in; no server here):
// the component versions that the client of the request on this thread sent.
package com.ibm.team.repository.service.internal;

import java.util.Map;

public class ComponentConfigurationContext {

	private static final ThreadLocal<Map<String, String>> REQUESTING = new ThreadLocal<Map<String, String>>();

	/** The client's version of each component by configuration id; null when the request carried none. */
	public static Map<String, String> requestingConfiguration() {
		return REQUESTING.get();
	}

	/** Set by the servlet for the request it serves on this thread; null clears it. */
	public static void setRequestingConfiguration(Map<String, String> configuration) {
		if (configuration == null) {
			REQUESTING.remove();
		} else {
			REQUESTING.set(configuration);
		}
	}
}
