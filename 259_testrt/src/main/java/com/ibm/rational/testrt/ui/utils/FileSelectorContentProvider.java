/*
 * Feeds a tree viewer with workspace resources filtered by file extension. Projects of the
 * workspace root form the top level. Below a container, a folder is listed only if a matching file
 * exists somewhere in its subtree. getChildren and hasChildren both run the recursive scan, so
 * each call walks the whole subtree again.
 */
package com.ibm.rational.testrt.ui.utils;

import com.ibm.rational.testrt.ui.common.TestRTUICommonPlugin;

import java.util.LinkedList;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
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
 * ContentProvider class for FilteredTree of a FileSelector Dialog
 * 
 * 
 */
public class FileSelectorContentProvider implements ITreeContentProvider {

    /**
     * Null or empty means every file is accepted.
     */
    private String[] extensions=null;


    public FileSelectorContentProvider(String[] extensions) {
      super();
      this.extensions=extensions;
    }

    public Object getParent(Object element) {
      if (element instanceof IResource) {
        return ((IResource) element).getParent();
      }
      return null;
    }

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

    private boolean accept(IFile file){
      if(extensions!=null && extensions.length>0){        
        for(int i=0;i<extensions.length;i++){
          // getFileExtension has no leading dot and equals is case-sensitive; with {"c","h"},
          // main.c matches but main.C and files without an extension do not.
          if(file.getFileExtension()!=null && file.getFileExtension().equals(extensions[i]))return true;
        }
        return false;
      }
      return true;
    }

    /**
     * Adds only the direct members that qualify, and returns true if an accepted file exists at
     * any depth; a subfolder's own list is built only to get that answer and is then dropped.
     */
    private boolean scanFiles(IContainer folder, List<IResource> resources) throws CoreException {
      boolean hasfile = false;
      IResource items[] = folder.members();
      for (int j = 0; j < items.length; j++) {
        if (items[j] instanceof IFile && accept((IFile)items[j])) {
          resources.add(items[j]);
          hasfile=true;
        }
        else if (items[j] instanceof IFolder) {
          LinkedList<IResource> res = new LinkedList<IResource>();
          boolean hasfile2 = scanFiles((IFolder) items[j], res);
          if(hasfile2){
            // Folders whose subtree holds no match are left out, so empty branches never appear.
            resources.add(items[j]);
            if(!hasfile)hasfile=true;
          }
        }

      }
      return hasfile;
    }

    public Object[] getChildren(Object parentElement) {
      if (parentElement instanceof IContainer) {
        List<IResource> ret = new LinkedList<IResource>();
        IContainer prj = (IContainer) parentElement;
        try {
          scanFiles(prj, ret);
        } catch (CoreException e) {
          TestRTUICommonPlugin.getDefault().getLog().log(
              new Status(IStatus.ERROR, "com.ibm.rational.testrt.core.common", e.getMessage(), e));
        }
        return ret.toArray();
      }
      return new Object[0];
    }

    public void dispose() {}

    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {}

  }
