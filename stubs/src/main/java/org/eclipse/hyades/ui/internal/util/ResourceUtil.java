// Stand-in for the Hyades UI resource utilities (org.eclipse.hyades.ui.internal.util.ResourceUtil):
// a workspace folder made with the folders above it.
package org.eclipse.hyades.ui.internal.util;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public class ResourceUtil {
	/** Creates the container and the missing containers above it (a project is created and opened). */
	public static void createContainer(IContainer container, IProgressMonitor monitor) throws CoreException {
		if (container == null || container.exists())
			return;
		if (container instanceof IProject) {
			((IProject) container).create(monitor);
			((IProject) container).open(monitor);
			return;
		}
		createContainer(container.getParent(), monitor);
		((IFolder) container).create(true, true, monitor);
	}
}
