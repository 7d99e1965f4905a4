// Stand-in for the Hyades/TPTP proxy node of an EMF object: keeps its references by type, and a
// bidirectional reference also records the opposite one on the target.
package org.eclipse.hyades.test.ui.navigator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class EObjectProxyNode extends AbstractProxy implements IReferencerProxyNode {
	private final Map<String, List<IProxyNode>> references = new HashMap<String, List<IProxyNode>>();

	public void addReference(String referenceType, IProxyNode referenced) {
		List<IProxyNode> list = references.get(referenceType);
		if (list == null) {
			list = new ArrayList<IProxyNode>();
			references.put(referenceType, list);
		}
		list.add(referenced);
	}

	public void addBidirectionalReference(String referenceType, IReferencerProxyNode target, String oppositeReferenceType) {
		addReference(referenceType, target);
		target.addReference(oppositeReferenceType, this);
	}

	public List<IProxyNode> getReferences(String referenceType) {
		List<IProxyNode> list = references.get(referenceType);
		return list == null ? new ArrayList<IProxyNode>() : list;
	}
}
