// Stand-in for the Hyades/TPTP test core EMF helpers: the workspace file that holds a model object,
// the workspace path of a resource, the path of an object's file, adapters removed, the load options, an object found again in
// another resource set, a resource saved, the contents of a file loaded, an object loaded again from its file.
package org.eclipse.hyades.test.core.util;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.emf.common.notify.Notifier;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;

public class EMFUtil {
	/** The options with which the test files are loaded and saved. */
	public static final Map<Object, Object> RESOURCE_OPTIONS = Collections.emptyMap();

	/** Saves the resource with the test files' options. */
	public static void save(Resource resource) throws Exception {
		resource.save(RESOURCE_OPTIONS);
	}

	/** @return the root objects of the file at the URI, loaded in the resource set (a new one when null) */
	public static EObject[] load(ResourceSet resourceSet, URI uri) {
		if (resourceSet == null)
			resourceSet = new ResourceSetImpl();
		return resourceSet.getResource(uri, true).getContents().toArray(new EObject[0]);
	}

	/** @return the root objects of the workspace file, loaded in the resource set (a new one when null) */
	public static EObject[] load(ResourceSet resourceSet, IFile file) {
		return load(resourceSet, URI.createPlatformResourceURI(file.getFullPath().toString(), true));
	}

	/** @return the object as its file holds it now, loaded in a new resource set; the object itself when it has no file */
	public static EObject reload(EObject object) {
		if (object == null || object.eResource() == null)
			return object;
		return new ResourceSetImpl().getEObject(EcoreUtil.getURI(object), true);
	}

	/** Removes the adapters of each object. */
	public static void removeAdapters(Iterator<?> objects) {
		while (objects.hasNext()) {
			Object o = objects.next();
			if (o instanceof Notifier)
				((Notifier) o).eAdapters().clear();
		}
	}

	/** @return the path of the file of the object's resource: its workspace path, else its file path, null when it has none */
	public static String getFilePath(EObject object) {
		return getFilePath(object == null ? null : object.eResource());
	}

	/** @return the path of the resource's file: its workspace path, else its file path, null when it has none */
	public static String getFilePath(Resource resource) {
		String path = getWorkspaceFilePath(resource);
		if (path == null && resource != null && resource.getURI() != null && resource.getURI().isFile())
			path = resource.getURI().toFileString();
		return path;
	}

	/** @return the workspace file of the object's resource, null when it is not in the workspace */
	public static IFile getWorkspaceFile(EObject object) {
		return getWorkspaceFile(object == null ? null : object.eResource());
	}

	/** @return the workspace file of the resource, null when it is not in the workspace */
	public static IFile getWorkspaceFile(Resource resource) {
		return getWorkspaceFile(resource == null ? null : resource.getURI());
	}

	/** @return the workspace file of the URI (platform:/resource/...), null when it names none */
	public static IFile getWorkspaceFile(URI uri) {
		if (uri == null || !uri.isPlatformResource())
			return null;
		return ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(uri.toPlatformString(true)));
	}

	/** @return the workspace path of the resource's file (as /project/folder/name), null when it is not in the workspace */
	public static String getWorkspaceFilePath(Resource resource) {
		URI uri = resource == null ? null : resource.getURI();
		return uri == null || !uri.isPlatformResource() ? null : uri.toPlatformString(true);
	}

	/** @return the object of the same URI in the resource set, loaded there if need be; null when it isn't found */
	public static EObject getEObjectInResourceSet(EObject object, ResourceSet resourceSet) {
		try {
			return resourceSet.getEObject(EcoreUtil.getURI(object), true);
		} catch (RuntimeException e) {
			return null;
		}
	}
}
