/*
 * Callback taking an IAbstractViewer and a boolean edited flag, registered through
 * addContentEditedListener.
 */
package com.ibm.rational.ui.common;

public interface IAbstractViewerEditedListener 
{
  public void viewEdited( IAbstractViewer viewer, boolean edited ); 
}
