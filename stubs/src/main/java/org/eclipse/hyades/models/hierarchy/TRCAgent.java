// Stand-in for the Hyades/TPTP trace model agent: the data collected for one data source.
package org.eclipse.hyades.models.hierarchy;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;
import org.eclipse.hyades.model.statistical.SDView;

public class TRCAgent extends MinimalEObjectImpl.Container {
	private final TRCAgentProxy agentProxy;
	private EObject view;
	private String runtimeId;
	private final List<Object> descriptor = new ArrayList<Object>();
	private final StringBuilder data = new StringBuilder();
	private boolean collectionComplete;

	TRCAgent(TRCAgentProxy agentProxy) { this.agentProxy = agentProxy; }
	public TRCAgentProxy getAgentProxy() { return agentProxy; }
	/** The agent's name: its proxy's. */
	public String getName() { return agentProxy.getName(); }
	public StringBuilder getData() { return data; }
	public boolean isCollectionComplete() { return collectionComplete; }
	public void setCollectionComplete(boolean complete) { collectionComplete = complete; }
	/** The statistical view of the data (an SDView), null before there is one. */
	public EObject getView() { return view; }
	public void setView(EObject view) {
		this.view = view;
		if (view instanceof SDView)
			((SDView) view).setAgent(this);
	}
	public String getRuntimeId() { return runtimeId; }
	public void setRuntimeId(String runtimeId) { this.runtimeId = runtimeId; }
	/** The descriptors of the counters of the agent. */
	public List<Object> getDescriptor() { return descriptor; }
}
