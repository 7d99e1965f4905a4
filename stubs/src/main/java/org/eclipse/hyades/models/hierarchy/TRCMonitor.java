// Stand-in for the Hyades/TPTP trace model monitor: the root of a statistical model, holding nodes.
package org.eclipse.hyades.models.hierarchy;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

public class TRCMonitor extends MinimalEObjectImpl.Container {
	private final String name;
	private final List<TRCNode> nodes = new ArrayList<TRCNode>();

	public TRCMonitor(String name) { this.name = name; }
	public String getName() { return name; }
	public List<TRCNode> getNodes() { return nodes; }
}
