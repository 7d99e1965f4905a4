// Stand-in for the Hyades/TPTP cache of shared model resources: a resource loaded once by URI and
// handed to each caller; releasing it unloads it and drops it from the cache.
package org.eclipse.hyades.models.common.util;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;

public class ResourceCache {
	private static final ResourceCache INSTANCE = new ResourceCache();

	private final Map<URI, Resource> resources = new HashMap<URI, Resource>();

	public static ResourceCache getInstance() {
		return INSTANCE;
	}

	/** @return the resource of that URI, loaded in the resource set the first time */
	public synchronized Resource getSharedResource(URI uri, ResourceSet resourceSet) {
		Resource resource = resources.get(uri);
		if (resource == null) {
			resource = resourceSet.getResource(uri, true);
			resources.put(uri, resource);
		}
		return resource;
	}

	/** @return the resource of that URI, loaded in a resource set of its own the first time */
	public Resource getSharedResource(URI uri) {
		return getSharedResource(uri, new org.eclipse.emf.ecore.resource.impl.ResourceSetImpl());
	}

	public synchronized void releaseSharedResource(URI uri) {
		Resource resource = resources.remove(uri);
		if (resource != null)
			resource.unload();
	}
}
