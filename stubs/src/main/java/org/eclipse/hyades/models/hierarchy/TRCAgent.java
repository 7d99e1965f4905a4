// Stand-in for the Hyades/TPTP trace model agent: the data collected for one data source.
package org.eclipse.hyades.models.hierarchy;

public class TRCAgent {
	private final TRCAgentProxy agentProxy;
	private final StringBuilder data = new StringBuilder();
	private boolean collectionComplete;

	TRCAgent(TRCAgentProxy agentProxy) { this.agentProxy = agentProxy; }
	public TRCAgentProxy getAgentProxy() { return agentProxy; }
	public StringBuilder getData() { return data; }
	public boolean isCollectionComplete() { return collectionComplete; }
	public void setCollectionComplete(boolean complete) { collectionComplete = complete; }
}
