// Stand-in for the Hyades/TPTP trace model monitor: the root of a statistical model, holding nodes.
package org.eclipse.hyades.models.hierarchy;

import java.util.ArrayList;
import java.util.List;

public class TRCMonitor {
	private final String name;
	private final List<TRCNode> nodes = new ArrayList<TRCNode>();

	public TRCMonitor(String name) { this.name = name; }
	public String getName() { return name; }
	public List<TRCNode> getNodes() { return nodes; }
}
