// Stand-in for the Hyades/TPTP proxy node that records references to other proxy nodes, by
// reference type.
package org.eclipse.hyades.test.ui.navigator;

public interface IReferencerProxyNode extends IProxyNode {
	void addReference(String referenceType, IProxyNode referenced);
}
