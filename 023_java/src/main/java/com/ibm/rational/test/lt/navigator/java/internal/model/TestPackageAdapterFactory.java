/*
 * Adapts a TestPackage to a resource mapping, to its JDT package fragment, or to the fragment's
 * own resource. It returns null for other objects and types. Unlike the logical package factory,
 * it builds no mapping of its own and instead delegates to whatever adapter the platform has for
 * the fragment.
 */
package com.ibm.rational.test.lt.navigator.java.internal.model;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.mapping.ResourceMapping;
import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.ui.IContributorResourceAdapter;

public class TestPackageAdapterFactory implements IAdapterFactory {

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.runtime.IAdapterFactory#getAdapter(java.lang.Object,
	 * java.lang.Class)
	 */
	@Override
	public Object getAdapter(Object adaptableObject, Class adapterType) {
		if (adaptableObject instanceof TestPackage) {
			// The mapping comes from the platform adapter manager for the fragment, so it is null
			// when no adapter is registered for it.
			if (ResourceMapping.class == adapterType) {
				return Platform.getAdapterManager().getAdapter(((TestPackage) adaptableObject).getFragment(),
						adapterType);
			} else if (adapterType.isAssignableFrom(IPackageFragment.class)) {
				return ((TestPackage) adaptableObject).getFragment();
			} else {
				IResource res = ((TestPackage) adaptableObject).getFragment().getResource();
				// Returns the fragment's resource for a contributor resource adapter request or
				// for any type its class implements, such as IContainer; other types give null.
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
