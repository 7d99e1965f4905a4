package com.ibm.rational.test.lt.execution.results.internal.data;

import com.ibm.rational.test.lt.execution.results.data.collections.ResultsList;

import org.eclipse.hyades.models.hierarchy.TRCAgentProxy;
import org.eclipse.hyades.models.hierarchy.TRCProcessProxy;

/**
 * A process of a node of a run, with the agents that ran in it.
 */
public class ProcessProxyFacade {
	private final TRCProcessProxy processProxy;

	public ProcessProxyFacade(TRCProcessProxy processProxy) {
		this.processProxy = processProxy;
	}

	public ResultsList<AgentProxyFacade> getAgentProxyFacades() {
		ResultsList<AgentProxyFacade> facades = new ResultsList<AgentProxyFacade>();
		for (TRCAgentProxy agentProxy : processProxy.getAgentProxies())
			facades.add(new AgentProxyFacade(agentProxy));
		return facades;
	}
}
