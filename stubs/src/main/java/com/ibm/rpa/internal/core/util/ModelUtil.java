// Stand-in for the statistical model utilities (com.ibm.rpa.internal.core.util.ModelUtil): finds or
// adds a host node under a monitor and a data-source agent under a node.
package com.ibm.rpa.internal.core.util;

import org.eclipse.hyades.models.hierarchy.TRCAgent;
import org.eclipse.hyades.models.hierarchy.TRCAgentProxy;
import org.eclipse.hyades.models.hierarchy.TRCMonitor;
import org.eclipse.hyades.models.hierarchy.TRCNode;

public class ModelUtil {
	public static TRCNode createNode(TRCMonitor monitor, String host, String address) {
		for (TRCNode node : monitor.getNodes()) {
			if (node.getName().equals(host)) {
				return node;
			}
		}
		TRCNode node = new TRCNode(host, address);
		monitor.getNodes().add(node);
		return node;
	}

	/** A new agent, with its proxy, under the node. */
	public static TRCAgent createExposedHiddenAgent(String name, TRCNode node) {
		TRCAgentProxy proxy = new TRCAgentProxy(name);
		node.getAgentProxies().add(proxy);
		return proxy.getAgent();
	}
}
