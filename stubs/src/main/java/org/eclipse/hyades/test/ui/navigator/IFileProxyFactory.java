// Stand-in for the Hyades/TPTP test navigator's factory of proxy nodes for the workspace files of
// one kind, which the navigator asks for each file that it shows.
package org.eclipse.hyades.test.ui.navigator;

import org.eclipse.core.resources.IFile;

public interface IFileProxyFactory {

	/** @return the node of the file, null when the factory doesn't handle this file */
	IProxyNode create(IFile file, Object parent);
}
