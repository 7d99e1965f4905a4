package com.ibm.rational.test.lt.execution.results.internal.data;

import org.eclipse.hyades.models.hierarchy.TRCAgentProxy;

/**
 * An agent of a node of a run: the data source whose counters it collected.
 */
public class AgentProxyFacade {
	private final TRCAgentProxy agentProxy;

	public AgentProxyFacade(TRCAgentProxy agentProxy) {
		this.agentProxy = agentProxy;
	}

	public TRCAgentProxy getAgentProxy() {
		return agentProxy;
	}

	/** The agent's id: its name, the data source. */
	public String getAgentID() {
		return agentProxy.getName();
	}

	/** Whether the agent collected counters. */
	public boolean containsVisibleData() {
		return !agentProxy.getAgent().getDescriptor().isEmpty();
	}
}
