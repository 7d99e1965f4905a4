// Stand-in for the Hyades/TPTP test core EMF helpers: the workspace file that holds a model object,
// and the workspace path of a resource.
package org.eclipse.hyades.test.core.util;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;

public class EMFUtil {

	/** @return the workspace file of the object's resource, null when it is not in the workspace */
	public static IFile getWorkspaceFile(EObject object) {
		return getWorkspaceFile(object == null ? null : object.eResource());
	}

	/** @return the workspace file of the resource, null when it is not in the workspace */
	public static IFile getWorkspaceFile(Resource resource) {
		URI uri = resource == null ? null : resource.getURI();
		if (uri == null || !uri.isPlatformResource())
			return null;
		return ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(uri.toPlatformString(true)));
	}

	/** @return the workspace path of the resource's file (as /project/folder/name), null when it is not in the workspace */
	public static String getWorkspaceFilePath(Resource resource) {
		URI uri = resource == null ? null : resource.getURI();
		return uri == null || !uri.isPlatformResource() ? null : uri.toPlatformString(true);
	}
}
