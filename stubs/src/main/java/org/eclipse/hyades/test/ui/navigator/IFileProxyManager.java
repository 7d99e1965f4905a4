// Stand-in for the Hyades/TPTP test navigator's manager of the proxy nodes of workspace files.
package org.eclipse.hyades.test.ui.navigator;

import org.eclipse.core.resources.IFile;

public interface IFileProxyManager {
	/** @return the proxy node of the file under the parent, made when not cached yet */
	IProxyNode getProxy(IFile file, Object parent);

	/** Keeps the node as the proxy of the file. */
	void cacheProxy(IFile file, IProxyNode proxy);
}
