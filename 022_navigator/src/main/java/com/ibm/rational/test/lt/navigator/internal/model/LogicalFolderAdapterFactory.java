/*
 * Lets a LogicalFolder be adapted to a ResourceMapping or to the workspace resource beneath it, so
 * resource-based workbench actions can act on the folder. getAdapterList names the types offered.
 * getAdapter builds a new LogicalFolderMapping for each mapping request and otherwise hands back
 * the underlying IResource, or null for any other object or type.
 */
package com.ibm.rational.test.lt.navigator.internal.model;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.mapping.ResourceMapping;
import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.ui.IContributorResourceAdapter;

public class LogicalFolderAdapterFactory implements IAdapterFactory {

  @Override
  public Object getAdapter(Object adaptableObject, @SuppressWarnings("rawtypes") Class adapterType) {
    if (adaptableObject instanceof LogicalFolder) {
      if (ResourceMapping.class == adapterType) {
        return new LogicalFolderMapping((LogicalFolder) adaptableObject);
      }
      IResource res = ((LogicalFolder) adaptableObject).getResource().getResource();
      // The resource is returned for contributor requests or for any type its class satisfies, so
      // asking for IProject when the resource is a folder gives null.
      if (IContributorResourceAdapter.class.isAssignableFrom(adapterType)
          || adapterType.isAssignableFrom(res.getClass())) {
        return res;
      }
    }
    return null;
  }

  @SuppressWarnings("rawtypes")
  @Override
  public Class[] getAdapterList() {
    return new Class[] {IResource.class, IContainer.class, IFolder.class, IProject.class,
        ResourceMapping.class};
  }

}
