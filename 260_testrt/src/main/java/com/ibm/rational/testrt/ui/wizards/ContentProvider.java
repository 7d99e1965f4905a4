/*
 * Supplies a folder-only tree for the location page. Workspace-root input yields projects that
 * have the checked nature, ProjectRef input yields its one C project, and any other input is
 * expanded like a parent element. A C project's children are its top-level folders minus its
 * output folders; below that, every subfolder is listed. inputChanged records the input so
 * getParent can map a top-level folder back to the C project element shown in the tree.
 */
package com.ibm.rational.testrt.ui.wizards;

import com.ibm.rational.testrt.test.ui.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.eclipse.cdt.core.model.CModelException;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.core.model.IOutputEntry;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class ContentProvider implements ITreeContentProvider
{
  private IProject project;
  private Object input;

  public Object[] getElements(Object inputElement)
  {
    if (inputElement instanceof IWorkspaceRoot)
    {
      List<IProject> ret = new Vector<IProject>();
      IProject[] prj = ((IWorkspaceRoot)inputElement).getProjects();
      for (int i = 0; i < prj.length; i++)
      {
	try
       {
	  // A project whose nature check throws, such as a closed one, is left out.
	  if (prj[i].hasNature("com.ibm.rational.testrt.nature"))  ret.add(prj[i]);
	}
	catch ( CoreException e)  { }
      }
      return ret.toArray();
    }
    else if (inputElement instanceof ProjectRef )
    {
      return ((ProjectRef)inputElement).toArray();
    }
    return getChildren(inputElement);
  }

  public void dispose() 
  {
  }

  public void inputChanged(Viewer viewer,
		                            Object oldInput, Object newInput) 
  {
    // Kept for getParent, which needs to know whether the tree root is a ProjectRef.
    input = newInput;
  }

  /**
   * Returns true when path starts with one of filterPath. Matching folders are hidden. A null
   * filter hides nothing. The match compares whole path segments: "/p/bin" does not match
   * "/p/binaries".
   */
  private boolean isNotExcluded(IPath path, IPath[] filterPath)
  {
    if (filterPath == null) return false;
    for (IPath p : filterPath)
    {
      if (p.isPrefixOf(path)) return true;
    } 
    
    return false;
  }
  
  /**
   * Only a project's direct folders are filtered; a folder's subfolders are all returned. Any
   * other element, or a CoreException, which is logged, gives null.
   */
  protected Object[] getChildren(
      Object parentElement, IPath[] filterPath) 
  {
    if (parentElement instanceof IProject) 
    {
      project = null;
      try 
      {
	project = (IProject) parentElement; 
	IResource[] res = project.members();
	List<IFolder> folders = new Vector<IFolder>();
	for (int i=0;i<res.length;i++)
	{
	  if(res[i] instanceof IFolder && !isNotExcluded(res[i].getFullPath(), filterPath)) folders.add((IFolder)res[i]);
	}
	return folders.toArray();
      }
      catch (CoreException e) 
      {
    	  Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
      }
      return null;
    } 
    else if (parentElement instanceof IFolder) 
    {
      try 
      {
	List<IFolder> folders = new Vector<IFolder>();
	IResource[] res = ((IFolder)parentElement).members();
	for (int i=0;i<res.length;i++)
	{
	  if(res[i] instanceof IFolder) folders.add((IFolder)res[i]);
	}

	return folders.toArray(); 
      }
      catch (CoreException e)
      {
    	  Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
      }
      return null;
    }
    return null;
  }

  public Object[] getChildren(Object parentElement)
  {
    // Builds the filter from the project's output entries. Example: entries "/p" and "/p/bin" give
    // the filter {"/p/bin"}, which hides /p/bin but shows /p/src. An entry equal to the project
    // path is skipped because it is a prefix of every folder and would hide them all.
    if(parentElement instanceof ICProject)
    {
      ICProject prj = (ICProject)parentElement;
      try
      {
        List<IPath> filterPath = new ArrayList<IPath>();
        for(IOutputEntry out:prj.getOutputEntries())
        {
          if (!out.getPath().equals(prj.getPath()))
          {
            filterPath.add(out.getPath());
          }
        }
        return getChildren(prj.getProject(), filterPath.toArray(new IPath[filterPath.size()]));
      }
      catch (CModelException e)
      {
    	  Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
        return null;
      }
    }
    else return getChildren(parentElement, null);  
  }

  /**
   * A folder's parent, so that the tree finds a folder below the top level; under a ProjectRef
   * the project is its C project.
   */
  public Object getParent(Object element) 
  {
    if (!(element instanceof IFolder)) return null;
    IContainer parent = ((IFolder)element).getParent();
    if (parent instanceof IProject && input instanceof ProjectRef) return ((ProjectRef)input).toArray()[0];
    return parent;
  }

  /**
   * True as soon as one direct member is a folder; a CoreException gives false.
   */
  public boolean hasChildren(Object element)
  {
    if( element instanceof ICProject ) return hasChildren(((ICProject)element).getProject());
    else if(element instanceof IContainer)
    {
      try
      {
	IResource[] res = ((IContainer)element).members();
	for(int i=0;i<res.length;i++) 
	{
	  if(res[i] instanceof IFolder) return true;
	}
      }
      catch(CoreException e) {}
    }
    return false;
  }
}
