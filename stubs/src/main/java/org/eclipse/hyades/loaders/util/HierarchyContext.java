// Stand-in for the Hyades/TPTP loader context of a trace resource: its agent and URI, and the
// execution history that a test log's loaders fill.
package org.eclipse.hyades.loaders.util;

import org.eclipse.hyades.models.hierarchy.TRCAgent;

public class HierarchyContext {
	private TRCAgent agent;

	private String contextURI;

	private org.eclipse.hyades.models.common.testprofile.TPFExecutionHistory executionHistory;

	public org.eclipse.hyades.models.common.testprofile.TPFExecutionHistory getExecutionHistory() {
		return executionHistory;
	}

	public void setExecutionHistory(org.eclipse.hyades.models.common.testprofile.TPFExecutionHistory executionHistory) {
		this.executionHistory = executionHistory;
	}

	public TRCAgent getAgent() {
		return agent;
	}

	public void setAgent(TRCAgent agent) {
		this.agent = agent;
	}

	public String getContextURI() {
		return contextURI;
	}

	public void setContextURI(String contextURI) {
		this.contextURI = contextURI;
	}

	/** Forgets the agent, once its resource is unloaded. */
	public void cleanUp() {
		agent = null;
	}
}
