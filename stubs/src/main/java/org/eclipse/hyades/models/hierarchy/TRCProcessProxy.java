// Stand-in for the Hyades/TPTP trace model process proxy: a process of a node, holding agent proxies.
package org.eclipse.hyades.models.hierarchy;

import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;
import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

public class TRCProcessProxy extends MinimalEObjectImpl.Container {
	private final TRCNode node;
	private final EList<TRCAgentProxy> agentProxies = new BasicEList<TRCAgentProxy>() {
		private static final long serialVersionUID = 1L;

		@Override
		protected void didAdd(int index, TRCAgentProxy agentProxy) {
			agentProxy.processProxy = TRCProcessProxy.this;
		}
	};

	public TRCProcessProxy(TRCNode node) {
		this.node = node;
		node.getProcessProxies().add(this);
	}

	public TRCNode getNode() { return node; }
	public EList<TRCAgentProxy> getAgentProxies() { return agentProxies; }
}
