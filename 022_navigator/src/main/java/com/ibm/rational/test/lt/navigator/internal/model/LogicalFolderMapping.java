/*
 * Maps a LogicalFolder to the workspace files that belong to its category, so operations built on
 * ResourceMapping can treat the logical folder as one unit. getTraversals walks the folder's test
 * resource tree through collectTraversals and keeps only members the category accepts. It returns
 * one zero-depth traversal per container that holds accepted files.
 */
package com.ibm.rational.test.lt.navigator.internal.model;

import com.ibm.rational.test.lt.navigator.internal.extensibility.TestResourceCategoryDescriptor;
import com.ibm.rational.test.lt.workspace.model.ITestContainer;
import com.ibm.rational.test.lt.workspace.model.ITestFile;
import com.ibm.rational.test.lt.workspace.model.ITestResource;

import java.util.ArrayList;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.mapping.ResourceMapping;
import org.eclipse.core.resources.mapping.ResourceMappingContext;
import org.eclipse.core.resources.mapping.ResourceTraversal;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public class LogicalFolderMapping extends ResourceMapping {

  public static final String ID = "com.ibm.rational.test.lt.navigator.model"; //$NON-NLS-1$

  private final LogicalFolder logicalFolder;

  public LogicalFolderMapping(LogicalFolder logicalFolder) {
    this.logicalFolder = logicalFolder;
  }

  @Override
  public Object getModelObject() {
    return this.logicalFolder;
  }

  @Override
  public String getModelProviderId() {
    return ID;
  }

  @Override
  public IProject[] getProjects() {
    return new IProject[] {this.logicalFolder.getResource().getTestProject().getProject()};
  }

  @Override
  public ResourceTraversal[] getTraversals(ResourceMappingContext context, IProgressMonitor monitor)
      throws CoreException {
    final ArrayList<ResourceTraversal> ret = new ArrayList<ResourceTraversal>();
    // A folder without a backing resource yields an empty array rather than failing.
    if (this.logicalFolder.getResource() != null) {
      final TestResourceCategoryDescriptor category = this.logicalFolder.getCategory();
      collectTraversals(ret, this.logicalFolder.getResource(), category);
    }
    return ret.toArray(new ResourceTraversal[0]);
  }

  /**
   * Collect resources that you can operate on recursively.
   * 
   * @param ret The collected resource will be stored in this list
   * @param container The container to walk on
   * @param category The resource category descriptor the collected resource collected must match.
   */
  private static void collectTraversals(ArrayList<ResourceTraversal> ret, ITestContainer container,
      TestResourceCategoryDescriptor category) {
    final ArrayList<IResource> list = new ArrayList<IResource>();
    for (ITestResource r : container.getMembers()) {
      // A rejected member is skipped whole, so files under a rejected container are never visited.
      if (category.accepts(r, false)) {
        if (r instanceof ITestFile) {
          list.add(r.getResource());
        } else {
          // Any accepted member that is not a file is treated as a container; its files go into
          // their own traversal, which is added to ret before this container's.
          collectTraversals(ret, (ITestContainer) r, category);
        }
      }
    }
    // Example: a folder holding accepted file a and accepted subfolder s with file b yields [b]
    // then [a]. DEPTH_ZERO keeps each traversal to the listed files, and a container with no
    // accepted files adds nothing.
    if (!list.isEmpty()) {
      ret.add(new ResourceTraversal(list.toArray(new IResource[0]), IResource.DEPTH_ZERO,
          IResource.NONE));
    }
  }
}
