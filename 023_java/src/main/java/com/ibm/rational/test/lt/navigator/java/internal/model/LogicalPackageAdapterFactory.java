/*
 * Adapts a LogicalPackage to a resource mapping, to its JDT package fragment, or to the workspace
 * resource of its logical folder. It returns null for other objects and types, and getAdapterList
 * lists the types the platform may ask for.
 */
package com.ibm.rational.test.lt.navigator.java.internal.model;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.mapping.ResourceMapping;
import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.ui.IContributorResourceAdapter;

public class LogicalPackageAdapterFactory implements IAdapterFactory {

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.runtime.IAdapterFactory#getAdapter(java.lang.Object,
	 * java.lang.Class)
	 */
	@Override
	public Object getAdapter(Object adaptableObject, Class adapterType) {
		if (adaptableObject instanceof LogicalPackage) {
			// Only an exact request for ResourceMapping gets a LogicalPackageMapping.
			if (ResourceMapping.class == adapterType) {
				return new LogicalPackageMapping((LogicalPackage) adaptableObject);
			} else if (adapterType.isAssignableFrom(IPackageFragment.class)) {
				return ((LogicalPackage) adaptableObject).getFragment();
			} else {
				IResource res = ((LogicalPackage) adaptableObject).getFolder().getResource().getResource();
				// Returns the folder's resource for a contributor resource adapter request or for
				// any type its runtime class fits, such as IFolder; other types, such as IProject
				// for a folder, fall through to null.
				if (IContributorResourceAdapter.class.isAssignableFrom(adapterType)
						|| adapterType.isAssignableFrom(res.getClass()))
					return res;
			}
		}

		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.runtime.IAdapterFactory#getAdapterList()
	 */
	@Override
	public Class[] getAdapterList() {
		return new Class[] { IResource.class, IContainer.class, IFolder.class, IProject.class, ResourceMapping.class,
				IPackageFragment.class, IJavaElement.class };
	}

}
