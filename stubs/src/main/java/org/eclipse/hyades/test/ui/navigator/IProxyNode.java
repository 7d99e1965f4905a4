// Stand-in for the Hyades/TPTP test navigator proxy node: the navigator's light stand-in for a
// test resource.
package org.eclipse.hyades.test.ui.navigator;

import org.eclipse.core.resources.IResource;

public interface IProxyNode {

	/** @return the workspace resource that the node stands for */
	IResource getUnderlyingResource();
}
