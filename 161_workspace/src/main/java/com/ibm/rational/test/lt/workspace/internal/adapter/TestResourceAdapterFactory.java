/*
 * Adapts in the reverse direction, from an internal TestResource to the workspace IResource it
 * wraps, cast to the requested type. Asking for IFile on an element that wraps a folder, or
 * passing any object that is not a TestResource, returns null.
 */
package com.ibm.rational.test.lt.workspace.internal.adapter;

import com.ibm.rational.test.lt.workspace.internal.model.TestResource;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.runtime.IAdapterFactory;

public class TestResourceAdapterFactory implements IAdapterFactory {

	public <T> T getAdapter(Object adaptableObject, Class<T> adapterType) {
		if (adaptableObject instanceof TestResource) {
			TestResource resource = (TestResource)adaptableObject;
			IResource res = resource.getResource();
			if (adapterType.isInstance(res)) {
				return adapterType.cast(res);
			}
		}
		
		return null;
	}

	public Class<?>[] getAdapterList() {
		return new Class[] {IResource.class, IContainer.class, IFolder.class, IProject.class, IFile.class, IWorkspaceRoot.class};
	}

}
