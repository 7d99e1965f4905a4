/*
 * Extends the location page to target one file with a fixed extension. validate turns the folder
 * and name into an IFile, sets error messages and records the result for getFile. isOverrideFile
 * lets an existing file pass, and getAvailableFileName finds a free numbered name next to it.
 */
package com.ibm.rational.testrt.ui.wizards;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.viewers.IStructuredSelection;

public class UnitaryLocationPage extends CommonLocationPage
{

  private IFile the_file;
  private String file_ext;
  private boolean isOverrideFile;

  public IFile getFile()
  {
    return the_file;
  }

  public UnitaryLocationPage(String pageName, IStructuredSelection selection, String fileExt)
  {
    super(pageName,selection);
    file_ext = fileExt;
  }

  /**
   * Reset so a failed check never leaves an earlier file in place. Example: name "test" with
   * extension "ptu" becomes "test.ptu", while "test.ptu" is kept as typed. If the file exists, the
   * page stays incomplete unless isOverrideFile is true.
   */
  protected boolean validate()
  {
    IContainer selection = getFolder();
    boolean isComplete = true;
    the_file = null;
    if (selection != null)  // folder selected
    {
      String name = getFileName();
      if ((name == null) || (name.length() == 0))
      {
        setErrorMessage(WIZARDMSG.EMPTYFILENAMEERRORMESSAGE);
        isComplete = false;
      }
      else
      {
        String ext = "."+file_ext;
        if (!name.endsWith(ext)) name += ext;
        IFile file;
        if (selection instanceof IFolder)
        {
          file = ((IFolder)selection).getFile(name); 
        }
        else if (selection instanceof IProject)
        {
          file = ((IProject)selection).getFile(name);
        }
        else throw new Error("Unhandled container: " + selection);
        
        the_file = file;
        if ((file != null) && (file.exists())) 
        {
          if(!isOverrideFile)
          {
            setErrorMessage(WIZARDMSG.FILENAMEEXISTSERRORMESSAGE);
            isComplete = false;
          }
          else setErrorMessage(WIZARDMSG.FILENAMEEXISTSERRORMESSAGE);
        }
        else 
        {
          the_file = file;
          setErrorMessage(null); 
        }
      }
    }
    else
    {
      setErrorMessage(WIZARDMSG.FOLDERSELECTIONERRORMESSAGE);
      isComplete = false;
    }
    return isComplete;
  }

  /**
   * Takes effect at the next validate; this call does not revalidate the page.
   */
  public void setOverrideFile(boolean isOverrideFile)
  {
    this.isOverrideFile = isOverrideFile;
  }

  public boolean isOverrideFile()
  {
    return isOverrideFile;
  }

  /**
   * Needs the_file set by validate. Tries numbered names: "/p/a.ptu" with "ptu" gives "/p/a2.ptu",
   * then "/p/a3.ptu". It returns the free name without the extension, e.g. "a2". Only the
   * trailing extension of the path is changed.
   */
  public String getAvailableFileName(String fileExt)
  {
    int i=2;
    IFile file = the_file;
    String ext = "."+fileExt;
    String base = the_file.getFullPath().toString();
    if (base.endsWith(ext)) base = base.substring(0, base.length()-ext.length());
    // Stops at the first name that does not exist; if the_file itself is free, its own name is
    // returned without the extension.
    while(file.exists())
    {
      String fName = base+i+ext;
      file = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(fName));
      i++;
    }
    String name = file.getName();
    return name.endsWith(ext) ? name.substring(0, name.length()-ext.length()) : name;
  }


}
