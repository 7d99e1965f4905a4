/*
 * Wraps one node of the run's model and answers each question by reading the node's process
 * proxies at the time of the call. Facades for processes and agents are made new on every call and
 * none is kept. Finding agents walks every process of the node and every agent of each process.
 */
package com.ibm.rational.test.lt.execution.results.internal.data;

import com.ibm.rational.test.lt.execution.results.data.collections.ResultsList;

import java.util.Arrays;

import org.eclipse.emf.common.util.EList;
import org.eclipse.hyades.models.hierarchy.TRCAgentProxy;
import org.eclipse.hyades.models.hierarchy.TRCNode;
import org.eclipse.hyades.models.hierarchy.TRCProcessProxy;

/**
 * A node (host) of a run: its processes and the agents that collected its counters.
 */
public class NodeFacade {
	private final TRCNode node;

	public NodeFacade(TRCNode node) {
		this.node = node;
	}

	public TRCNode getNode() {
		return node;
	}

	public String getName() {
		return node.getName();
	}

	public EList<TRCProcessProxy> getProcessProxies() {
		return node.getProcessProxies();
	}

	public ProcessProxyFacade getProcessProxyFacade(TRCProcessProxy processProxy) {
		// A facade is made only for a process of this node; a process of any other node gives
		// null.
		return node.getProcessProxies().contains(processProxy) ? new ProcessProxyFacade(processProxy) : null;
	}

	/** The agents of the node whose id (name) is one of these. */
	public ResultsList<AgentProxyFacade> getAgentProxyFacadesForAgentID(String[] agentIDs, int timeRangeIndex) {
		ResultsList<AgentProxyFacade> found = new ResultsList<AgentProxyFacade>();
		for (TRCProcessProxy processProxy : node.getProcessProxies()) {
			for (TRCAgentProxy agentProxy : processProxy.getAgentProxies()) {
				// Names must match exactly. Each agent proxy met is added at most once, even when
				// its name is listed twice, and results keep process order.
				if (Arrays.asList(agentIDs).contains(agentProxy.getName()))
					found.add(new AgentProxyFacade(agentProxy));
			}
		}
		return found;
	}
}
