/*
 * Wraps one C project as tree input; toArray returns it in a one-element array.
 */
package com.ibm.rational.testrt.ui.wizards;

import org.eclipse.cdt.core.model.ICProject;

public class ProjectRef 
{
  private ICProject project;

  public ProjectRef(ICProject p)
  {
    project = p;
  }

  public Object [] toArray()
  {
    return new Object[] {project};
  }
}
