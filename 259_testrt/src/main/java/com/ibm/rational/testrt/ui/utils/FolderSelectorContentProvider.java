/*
 * Feeds a tree viewer with folders only: the projects of the workspace root at the top level, then
 * the direct subfolders of each container. Files are never listed and nothing is filtered, so even
 * an empty folder appears. hasChildren works by building the full child list through getChildren.
 */
package com.ibm.rational.testrt.ui.utils;

import com.ibm.rational.testrt.ui.common.TestRTUICommonPlugin;

import java.util.LinkedList;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * ContentProvider for FilteredTree of FolderSelector Dialog
 * 
 */
public class FolderSelectorContentProvider implements ITreeContentProvider {


  public Object getParent(Object element) {
    if (element instanceof IResource) {
      return ((IResource) element).getParent();
    }
    return null;
  }

  /**
   * Each check lists the container's members once.
   */
  public boolean hasChildren(Object element) {
    if (getChildren(element).length > 0) {
      return true;
    }
    return false;
  }

  public Object[] getElements(Object inputElement) {
    if (inputElement instanceof IWorkspaceRoot) {
      IProject[] projects = null;
      projects = ((IWorkspaceRoot) inputElement).getProjects();
      return projects;
    }
    return getChildren(inputElement);
  }

  /**
   * Looks at direct members only, with no recursion; files are skipped.
   */
  private void scanFiles(IContainer folder, List<IContainer> files) throws CoreException {
    IResource items[] = folder.members();
    for (int j = 0; j < items.length; j++) {
      if (items[j] instanceof IFolder) {
        files.add((IFolder) items[j]);
      }
    }
  }

  public Object[] getChildren(Object parentElement) {
    if (parentElement instanceof IContainer) {
      List<IContainer> ret = new LinkedList<IContainer>();
      IContainer prj = (IContainer) parentElement;
      try {
        scanFiles(prj, ret);
      } catch (CoreException e) {
        // The error is logged, and folders collected before the failure are still returned.
        TestRTUICommonPlugin.getDefault().getLog().log(
            new Status(IStatus.ERROR, "com.ibm.rational.testrt.ui.common", e.getMessage(), e));
      }
      return ret.toArray();
    }
    return new Object[0];
  }

  public void dispose() {}

  public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {}

}
