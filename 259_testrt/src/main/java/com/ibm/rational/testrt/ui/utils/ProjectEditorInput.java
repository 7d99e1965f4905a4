/*
 * Serves as editor input for a project together with a directory and an image. Its name and
 * tooltip are the project name. Equality depends only on the project.
 */
package com.ibm.rational.testrt.ui.utils;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

public class ProjectEditorInput implements IEditorInput {

  public ProjectEditorInput(IProject p, String directory, ImageDescriptor _img) {
    this.project = p;
    this.image = _img;
    this.location = directory;
  }
  
  public String getDirectory() {
    return this.location;
  }
  
  public IProject getProject() {
    return project;
  }

  /**
   * Always reports the input as existing, whatever the project's state.
   */
  public boolean exists() {
    return true;
  }

  public String getName() {
    return project.getName();
  }

  /**
   * Returning null means the input is not saved and restored with the workbench.
   */
  public IPersistableElement getPersistable() {
    return null;
  }

  public ImageDescriptor getImageDescriptor() {
    return image;
  }

  public String getToolTipText() {
    return project.getName();
  }

  public Object getAdapter(Class adapter) {
    return null;
  }

  private IProject project;
  private ImageDescriptor image;
  private String location;
  
  /**
   * Directory and image are not compared, so two inputs for the same project with different
   * directories are equal; hashCode matches this by using the project alone.
   */
  public boolean equals(Object e) {
    if (e instanceof ProjectEditorInput)
      return this.project.equals(((ProjectEditorInput)e).project);
    return false;
  }

  public int hashCode() {
    return project.hashCode();
  }

}
