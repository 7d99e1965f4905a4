// Stand-in for the Hyades test UI's EMF helpers: the model objects of a workspace file, and an
// object found again, by its URI, in another resource set.
package org.eclipse.hyades.test.ui.internal.model;

import org.eclipse.core.resources.IFile;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;

public class EMFUtil extends org.eclipse.hyades.test.core.util.EMFUtil {
	/** @return the root objects of the file, loaded in the resource set (a new one for null); none when it can't be read */
	public static EObject[] load(ResourceSet resourceSet, IFile file) {
		ResourceSet set = resourceSet == null ? new ResourceSetImpl() : resourceSet;
		try {
			Resource resource = set.getResource(URI.createPlatformResourceURI(file.getFullPath().toString(), true), true);
			return resource.getContents().toArray(new EObject[0]);
		} catch (RuntimeException e) {
			return new EObject[0];
		}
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
