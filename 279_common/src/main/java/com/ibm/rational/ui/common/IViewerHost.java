/*
 * Contract for the container that hosts an IAbstractViewer. It offers setters for status, error,
 * title and description text and images, and supplies a progress monitor, menu and toolbar
 * managers, a runnable context and job scheduling.
 */
package com.ibm.rational.ui.common;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.operation.IRunnableContext;
import org.eclipse.swt.graphics.Image;

public interface IViewerHost 
{
  public void setHostStatusMessage( Image iimage, String istatus_text );
  public void setHostErrorMessage( Image iimage, String ierror_text );
  public void setHostTitle( String ititle );
  public void setHostDescMessage( String imessage );
  public void setHostTitleImage( Image iimage );
    
  public IProgressMonitor getProgressMonitor();
  
  public boolean isProgressCancelEnabled();
  public void setProgressCancelEnabled( boolean ccancelable );
  
  public IAbstractViewer getViewer( );
  
  public IMenuManager getMenuManager( );
  public IToolBarManager getToolbarManager( );
  
  /**
   * The flag only switches this tracking on or off; what counts as a page selection is decided by
   * the implementation.
   */
  public void trackPageSelectionAsInput(boolean track);
  
  public IRunnableContext getRunnableContext();
  public void scheduleJob( Job job );
  
  public IAction getStopJobAction( String text_label, String tooltip );
}
