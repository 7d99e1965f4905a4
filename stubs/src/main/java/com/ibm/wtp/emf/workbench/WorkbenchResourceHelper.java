/*
 * Stand-in for the web tools' (a host's) workbench resource helper: the workspace file of a resource
 * stored in the workspace (platform:/resource/...), else null.
 */
package com.ibm.wtp.emf.workbench;

import com.ibm.wtp.emf.resource.ReferencedXMIResourceImpl;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;

public class WorkbenchResourceHelper {

	public static IFile getFile(ReferencedXMIResourceImpl resource) {
		if (!resource.getURI().isPlatformResource())
			return null;
		return ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(resource.getURI().toPlatformString(true)));
	}
}
