// Stand-in for the Hyades test UI's EMF helpers: the model objects of a workspace file (and the
// test core's helpers).
package org.eclipse.hyades.test.ui.internal.model;

import org.eclipse.core.resources.IFile;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;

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
}
