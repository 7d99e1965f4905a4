// Stand-in for the Hyades/TPTP trace model's EMF utilities: unloading a resource.
package org.eclipse.hyades.models.hierarchy.util;

import org.eclipse.emf.ecore.resource.Resource;

public class EMFUtil {
	/** Unloads the resource and takes it out of its resource set. */
	public static void unload(Resource resource) {
		resource.unload();
		if (resource.getResourceSet() != null)
			resource.getResourceSet().getResources().remove(resource);
	}
}
