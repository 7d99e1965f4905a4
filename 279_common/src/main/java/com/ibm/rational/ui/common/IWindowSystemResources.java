/*
 * Contract for workbench-level services. It supplies the main window shell, file-based and
 * standard images, and a preference store. It also activates, finds and reveals views by id and
 * returns their hosts or viewers. Its id-only view methods sit beside overloads that take a
 * secondary id.
 */
package com.ibm.rational.ui.common;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPart;

public interface IWindowSystemResources
{
  public Shell    getAppMainWindowShell( );
  public Image    getImageFromFile( String image_path );
  public ImageDescriptor getImageDescriptorFromFile( String image_path );
  public Image    getStandardImage( StandardImageType image_type );
  
  public IStoredPreference getPreferenceImplementor( );
  public String   getIdentifier( );
  public boolean  activateView( String view_id );
  public IViewPart getActiveView( String view_id );
  public IViewPart activateMultiInstanceView( String multiview_id, Object user_data, Object input, boolean activateView );
  public boolean  isViewActivated( String view_id );
  public IViewerHost  getViewerHost( String view_id );
  
  /**
   * These overloads add a secondary id, so that one view id can address more than one open
   * instance of the view.
   */
  public boolean  activateView( String view_id, String secondary_id );
  public boolean  isViewActivated( String view_id, String secondary_id );
  public IViewerHost  getViewerHost( String view_id, String secondary_id );
  
  public Viewer   getViewPartViewer( String view_id );
  public Image getFileTypeImage( String filename_ext_or_content_type );
  public IWorkbenchPart getActiveViewPart();
  
  public boolean isViewVisible( final String view_id ); 
  public void makeViewVisible( final String view_id );
  public void setHelp(Control control, String context_id);
}
