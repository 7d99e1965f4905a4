// Stand-in for the Hyades/TPTP loader context of the agents of one runtime id.
package org.eclipse.hyades.loaders.util;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.hyades.models.hierarchy.TRCAgent;

public class AgentsContext {
	private final String runtimeId;

	private final List<TRCAgent> agents = new ArrayList<TRCAgent>();

	public AgentsContext(String runtimeId) {
		this.runtimeId = runtimeId;
	}

	public String getRuntimeId() {
		return runtimeId;
	}

	public void registerAgent(TRCAgent agent) {
		if (!agents.contains(agent))
			agents.add(agent);
	}

	public void deregisterAgent(TRCAgent agent) {
		agents.remove(agent);
	}
}
