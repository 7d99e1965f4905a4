/*
 * Declares a pluggable viewer component that builds its SWT control under a parent composite and
 * wraps a JFace Viewer. It takes model input, providers, filters and a sorter, and it both listens
 * for and exposes selection and double-click events. It pairs with an IViewerHost through
 * setViewerHost and getViewerHost, and accepts IAbstractViewerEditedListener callbacks.
 */
package com.ibm.rational.ui.common;

import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public interface IAbstractViewer extends ISelectionChangedListener, IDoubleClickListener
{
  public Control createView( Composite parent );
  public void setFocus( );
  public Viewer getImplementViewer( );
  public Control getControl();
  public void setInput( Object model_input );
  public void setContentProvider( IBaseLabelProvider provider );
  public void addContentEditedListener( IAbstractViewerEditedListener edit_listener );
  public void addViewFilter( ViewerFilter filter );
  public void setViewSorter( ViewerSorter sorter );
  
  public void refresh( Object model_element );
  public ISelection getSelection( );
  public ISelectionProvider getSelectionSource( );
  /**
   * These overloads take an ISelection directly, unlike the event-typed methods inherited from the
   * two JFace listener interfaces.
   */
  public void selectionChanged( ISelection event );
  public void doubleClick( ISelection event );
  
  public void setViewerHost( IViewerHost viewer_host );
  public IViewerHost getViewerHost( );
  
  public void setInput( Object iinput, Object ioutput );
}
