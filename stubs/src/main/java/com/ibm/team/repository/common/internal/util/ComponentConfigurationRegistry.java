// Stand-in for the team server (the repository that the servlets run in; no server here):
// the versions of the server's components, by component configuration id; the host fills the map.
package com.ibm.team.repository.common.internal.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ComponentConfigurationRegistry {

	public static final ComponentConfigurationRegistry INSTANCE = new ComponentConfigurationRegistry();

	private final Map<String, String> versions = new ConcurrentHashMap<String, String>();

	/** The server's version of each component, by its configuration id. */
	public Map<String, String> getComponentConfigurationsVersionMap() {
		return versions;
	}
}
